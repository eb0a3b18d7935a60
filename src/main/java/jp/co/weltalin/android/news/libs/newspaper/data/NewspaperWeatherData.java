/*
 * Holds weather data parsed by Gson, with getters that flatten the nested temp and link objects
 * into plain strings and images.
 */
package jp.co.weltalin.android.news.libs.newspaper.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.base.data.ImageData;

public class NewspaperWeatherData {

    @SerializedName("temp")
    private Temperature _mTemp;

    @SerializedName("emoji")
    private String _mEmoji;

    /**
     * The JSON "icon" field fills the color icon, while "whiteIcon" fills the field that getIcon()
     * returns.
     */
    @SerializedName("icon")
    private ImageData _mColorIcon;

    @SerializedName("whiteIcon")
    private ImageData _mIcon;

    @SerializedName("link")
    private LinkData _mLink;

    @Override
    public String toString() {
        return super.toString() + "_mMin: " + _mTemp._mMin + ", _mMax: " + _mTemp._mMax +
                ", _mEmoji: " + _mEmoji + ", _mIcon: " + _mIcon + ", _mLinkUrl: " + _mLink._mLinkUrl;
    }

    @Nullable
    public ImageData getColorIcon() {
        return _mColorIcon;
    }

    public String getEmoji() {
        return _mEmoji;
    }

    public ImageData getIcon() {
        return _mIcon;
    }

    /**
     * Reads through the nested link object, so it needs "link" to have been present in the parsed
     * JSON; the temperature getters below rely on "temp" the same way.
     */
    public String getLinkUrl() {
        return _mLink._mLinkUrl;
    }

    @Nullable
    public String getMaxTemp() {
        return _mTemp._mMax;
    }

    @Nullable
    public String getMinTemp() {
        return _mTemp._mMin;
    }

    /**
     * Gson targets for the nested link and temp objects, reached only through the outer getters.
     */
    private class LinkData {
        @SerializedName("url")
        private String _mLinkUrl;
    }

    private class Temperature {
        @SerializedName("min")
        private String _mMin;

        @SerializedName("max")
        private String _mMax;
    }
}
