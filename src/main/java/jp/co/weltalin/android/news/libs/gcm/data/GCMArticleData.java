/*
 * Holds one article from a push payload: a headline id, an optional title and an optional image
 * group with hd, thumb and wide strings. The outer getters reach into the image group and return
 * null when it is missing, so callers never touch Image directly. Image is Serializable as well,
 * so a whole article can be serialized inside GCMReceiveData.
 */
package jp.co.weltalin.android.news.libs.gcm.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 記事毎のデータモデル
 *
 */
public class GCMArticleData implements Serializable {

    private static final long serialVersionUID = 2L;

    /**
     * Null when the payload has no "images" key; getHd, getThumb and getWide all check this.
     */
    @SerializedName(value = "images")
    @Nullable
    private Image _mImage;

    /**
     * 画像を表すデータモデル
     *
     */
    class Image implements Serializable {
        @SerializedName(value = "hd") private String _mHd;
        @SerializedName(value = "thumb") private String _mThumb;
        @SerializedName(value = "wide") private String _mWide;

        @Nullable
        public String getHd() {
            return _mHd;
        }

        @Nullable
        public String getThumb() {
            return _mThumb;
        }

        @Nullable
        public String getWide() {
            return _mWide;
        }
    }

    @SerializedName(value = "headlineId") private String _mHeadlineId;
    @SerializedName(value = "title")
    @Nullable
    private String _mTitle;

    /**
     * Sets only the headline id; image and title stay null until Gson fills them.
     */
    public GCMArticleData(String headlineId) {
        _mHeadlineId = headlineId;
    }

    @Nullable
    public String getHd() {
        return _mImage != null ? _mImage.getHd() : null;
    }

    @Nullable
    public String getHeadlineId() {
        return _mHeadlineId;
    }

    @Nullable
    public String getThumb() {
        return _mImage != null ? _mImage.getThumb() : null;
    }

    public String getTitle() {
        return _mTitle;
    }

    @Nullable
    public String getWide() {
        return _mImage != null ? _mImage.getWide() : null;
    }
}
