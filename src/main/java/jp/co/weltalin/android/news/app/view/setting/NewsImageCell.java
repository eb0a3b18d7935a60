/*
 * A LinearLayout cell whose children come from a layout resource named by the
 * NewsSettingCell_layout attribute. readAttributes inflates that layout into this view and finds
 * the title, summary and icon by fixed ids. It then applies the title, summary and image
 * attributes through the public setters. Without the layout attribute, or with the Context-only
 * constructor, no children exist and the text setters do nothing.
 */
package jp.co.weltalin.android.news.app.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

/**
 * イメージを表示するセル
 */
public class NewsImageCell extends LinearLayout {
    /** タイトル  */
    private TextView titleView = null;
    /** 詳細  */
    private TextView subView = null;
    /** イメージ  */
    private ImageView imageView = null;

    /**
     *  コンストラクタ
     */
    public NewsImageCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray= context.obtainStyledAttributes(attrs,  R.styleable.NewsSettingCell);
        readAttributes(typedArray);
        typedArray.recycle();
    }

    /**
     * コンストラクタ
     */
    public NewsImageCell(final Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     */
    public NewsImageCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray= context.obtainStyledAttributes(attrs,  R.styleable.NewsSettingCell);
        readAttributes(typedArray);
        typedArray.recycle();
    }

    /**
     * xmlから属性を読みこむ
     * @param typedArray
     */
    private void readAttributes(final TypedArray typedArray) {
        // -1 marks a missing layout attribute, in which case nothing is inflated or read.
        final int layoutRes    = typedArray.getResourceId(R.styleable.NewsSettingCell_layout, -1);
        if(layoutRes != -1) {
            // Layoutをセット
            final LayoutInflater mInflater = LayoutInflater.from(getContext());
            // The inflated content is attached directly to this LinearLayout. Ids missing from
            // that layout leave their fields null.
            mInflater.inflate(layoutRes, this);

            titleView = findViewById(R.id.NewsSettingCell_title);
            subView   = findViewById(R.id.NewsSettingCell_summary);
            imageView   = findViewById(R.id.NewsSettingCell_icon);

            final String title     = typedArray.getString(R.styleable.NewsSettingCell_title);
            final String summary   = typedArray.getString(R.styleable.NewsSettingCell_summary);
            // The image id defaults to -1, which setImageResourceAndSize ignores. Width and height
            // default to 0 pixels.
            final int imageResId    = typedArray.getResourceId(R.styleable.NewsSettingCell_image_id, -1);
            final int imageWidth    = typedArray.getDimensionPixelSize(R.styleable.NewsSettingCell_image_width, 0);
            final int imageHeight    = typedArray.getDimensionPixelSize(R.styleable.NewsSettingCell_image_height, 0);

            setTitleText(title);
            setSubText(summary);
            setImageResourceAndSize(imageResId, imageWidth, imageHeight);
        }
    }

    /**
     * 要素をセット
     */
    public void setTitleText(final String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }
    public void setSubText(final String summary) {
        if (null != subView) {
            subView.setText(summary);
        }
    }

    /**
     * イメージをセットする
     * @param imageResId
     */
    public void setImageResourceAndSize(final int imageResId, final int width, final int height) {
        // Only positive resource ids are applied. imageView is used without a null check, so the
        // inflated layout must contain the icon id whenever an image id is given.
        if (0 < imageResId) {
            imageView.setImageResource(imageResId);
            // The existing layout params are changed in place and requestLayout is called so the
            // new pixel size takes effect.
            imageView.getLayoutParams().width  = width;
            imageView.getLayoutParams().height = height;
            imageView.requestLayout();
        }
    }
}
