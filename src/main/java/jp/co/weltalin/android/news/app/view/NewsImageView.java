package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.co.weltalin.android.news.libs.base.data.ImageData;
import jp.co.weltalin.android.news.oss.picasso.RoundedTransformation;

/**
 * ImageView that loads its picture from a URL.
 * A null or empty URL clears the view (to the default image, if one is set), so a recycled view
 * never keeps the previous row's picture. A new load cancels the pending one.
 */
public class NewsImageView extends AppCompatImageView
{
    /** 読み込み中・失敗時に表示する画像 (0 = なし) */
    @DrawableRes
    private int defaultImage = 0;

    /** 現在表示している画像のURL */
    @Nullable
    private String currentUrl = null;

    /** 読み込んだ画像の角丸 (null = なし) */
    @Nullable
    private RoundedTransformation cornerTransformation = null;

    public NewsImageView(Context context)
    {
        super(context);
    }

    public NewsImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewsImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 読み込み中・失敗時の画像を設定する。何も読み込んでいなければすぐに表示する。
     */
    public void setDefaultImage(@DrawableRes int resId)
    {
        defaultImage = resId;
        if (currentUrl == null) {
            showDefaultImage();
        }
    }

    /**
     * 以降に読み込む画像の角を radius px で丸める
     */
    public void setCornerRadius(int radius, RoundedTransformation.Type type)
    {
        cornerTransformation = new RoundedTransformation(radius, type);
    }

    /**
     * 指定したURLの画像を表示する
     *
     * @param url 画像URL
     */
    public void loadImage(@Nullable String url)
    {
        if (TextUtils.isEmpty(url)) {
            clearImage();
            return;
        }
        currentUrl = url;
        RequestCreator request = Picasso.get().load(url);
        if (defaultImage != 0) {
            request = request.placeholder(defaultImage).error(defaultImage);
        }
        if (cornerTransformation != null) {
            request = request.transform(cornerTransformation);
        }
        request.into(this);
    }

    /**
     * 画像データのURLの画像を表示する
     */
    public void loadImage(@Nullable ImageData image)
    {
        loadImage(image == null ? null : image.getUrl());
    }

    public void setImageUrl(@Nullable String url)
    {
        loadImage(url);
    }

    public void setImageData(@Nullable ImageData image)
    {
        loadImage(image);
    }

    /**
     * 読み込みをキャンセルし、表示中の画像を取り除く
     */
    public void clearImage()
    {
        Picasso.get().cancelRequest(this);
        currentUrl = null;
        showDefaultImage();
    }

    private void showDefaultImage()
    {
        if (defaultImage != 0) {
            setImageResource(defaultImage);
        } else {
            setImageDrawable(null);
        }
    }
}
