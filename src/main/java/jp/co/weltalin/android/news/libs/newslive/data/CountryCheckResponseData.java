/*
 * Holds the country check response that Gson parses, where every value sits under a top-level feed
 * object. The getters read from that nested object and fall back to null, false or 0 when feed is
 * absent.
 */
package jp.co.weltalin.android.news.libs.newslive.data;

import com.google.gson.annotations.SerializedName;

/**
 * 国判定 レスポンスJSON
 */
public class CountryCheckResponseData {

    @SerializedName("feed")
    private ResponseData _mFeed;

    /**
     * Htmlを返す
     * @return html
     */
    public String getHtml() {
        if (_mFeed != null) {
            return _mFeed._mHtml;
        }

        return null;
    }

    /**
     * 日本かどうか
     * @return 日本の場合true
     */
    public boolean isJapan() {
        if (_mFeed != null) {
            return _mFeed._mIsJapan;
        }

        return false;
    }

    /**
     * Height and width are 0 both when feed is missing and when the field is absent inside it.
     */
    public int getHeight() {
        if (_mFeed != null) {
            return _mFeed._mHeight;
        }

        return 0;
    }

    public int getWidth() {
        if (_mFeed != null) {
            return _mFeed._mWidth;
        }

        return 0;
    }

    /**
     * [feed]タグにパースするクラス
     */
    private static class ResponseData {
        @SerializedName("html")
        private String _mHtml;
        @SerializedName("height")
        private int _mHeight;
        @SerializedName("width")
        private int _mWidth;
        @SerializedName("isJapan")
        private boolean _mIsJapan;
    }
}
