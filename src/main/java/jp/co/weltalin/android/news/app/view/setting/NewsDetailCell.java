/*
 * A FrameLayout cell that builds a vertical title-over-summary pair in code and centers it
 * vertically. Title, summary and the title's bottom padding come from NewsSettingCell XML
 * attributes or from constructor arguments. Every constructor except the single-Context one passes
 * through initView, which creates both TextViews that the setters later update. The single-Context
 * constructor creates no children, so setTitleText and setSubText need one of the other
 * constructors; only setSubTextVisibility checks for missing views.
 */
package jp.co.weltalin.android.news.app.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

/**
 * タイトルと詳細を縦に並べて表示するセル
 */
public class NewsDetailCell extends FrameLayout {
    /** タイトル  */
    private TextView titleView = null;
    /** 詳細  */
    private TextView subView = null;
    /** density */
    private float density;

    /**
     *  コンストラクタ
     */
    public NewsDetailCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The attribute values are copied into locals and the TypedArray is recycled before
        // initView runs.
        final TypedArray typedArray= context.obtainStyledAttributes(attrs,  R.styleable.NewsSettingCell);
        final String title     = typedArray.getString(R.styleable.NewsSettingCell_title);
        final String summary   = typedArray.getString(R.styleable.NewsSettingCell_summary);
        // A dimension in pixels, default 0. It becomes the title's bottom padding, which is the
        // gap between title and summary.
        float divierBottomY = typedArray.getDimension(R.styleable.NewsSettingCell_divierBottomY, 0);
        typedArray.recycle();
        initView(context, title, summary, divierBottomY);
    }

    /**
     * コンストラクタ
     */
    public NewsDetailCell(final Context context, final int iconResId, final String title, final String summary, final boolean dispArrow) {
        super(context);
        // iconResId and dispArrow are not read, and the gap under the title is 0.
        initView(context, title, summary, 0);
    }

    @SuppressWarnings("unused")
    public NewsDetailCell(final Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     */
    public NewsDetailCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray= context.obtainStyledAttributes(attrs,  R.styleable.NewsSettingCell);
        final String title     = typedArray.getString(R.styleable.NewsSettingCell_title);
        final String summary   = typedArray.getString(R.styleable.NewsSettingCell_summary);
        float divierBottomY = typedArray.getDimension(R.styleable.NewsSettingCell_divierBottomY, 0);
        typedArray.recycle();
        initView(context, title, summary, divierBottomY);
    }

    /**
     * ビューの初期化
     */
    private void initView(final Context context, String title, String summary, float divierBottomY) {
        // A missing attribute or null argument becomes empty text.
        title   = emptyIfNull(title);
        summary = emptyIfNull(summary);

        // 密度
        density = getContext().getResources().getDisplayMetrics().density;

        // LinearLayout
        final LinearLayout lLayout=new LinearLayout(context);
        // FrameLayout's LayoutParams are used so that the gravity applies and centers the column
        // vertically inside the cell.
        final LayoutParams params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        lLayout.setLayoutParams(params);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        addView(lLayout);

        // TitleText
        titleView = new TextView(context);
        subView   = new TextView(context);
        // One params object is shared by both text views, since both wrap their content.
        final ViewGroup.LayoutParams packParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView.setLayoutParams(packParams);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // by density a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.news_txt_setting_cell_detail_title));
        titleView.setTextColor(context.getResources().getColor(R.color.txt_black1));
        // The float padding is cast to int, which drops any fraction, for example 12.7 becomes 12.
        titleView.setPadding(0, 0, 0, (int) divierBottomY);

        // SubText
        subView.setLayoutParams(packParams);
        subView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.news_txt_setting_cell_detail_summary));
        subView.setTextColor(context.getResources().getColor(R.color.txt_gray3));

        // add
        lLayout.addView(titleView);
        lLayout.addView(subView);

        // テキストをセット
        titleView.setText(title);
        subView.setText(summary);
    }

    /**
     * 要素をセット
     */
    public void setTitleText(String title) {
        // Requires initView to have run; null becomes empty text.
        titleView.setText(emptyIfNull(title));
    }
    public void setSubText(String summary) {
        subView.setText(emptyIfNull(summary));
    }

    public void setSubTextVisibility(int visibility) {
        // This setter alone tolerates the single-Context constructor, where subView stays null.
        if (null != subView) {
            subView.setVisibility(visibility);
        }
    }

    /**
     * nullの場合は空文字を返す
     */
    private static final String emptyIfNull(final String text) {
        return text == null ? "" : text;
    }
}
