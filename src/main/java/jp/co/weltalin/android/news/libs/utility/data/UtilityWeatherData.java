/*
 * Holds a weather entry read from JSON by Gson: time in seconds, point name, weather code, icon, a
 * nested min/max temperature, precipitation and an optional link. Getters turn the time into
 * milliseconds and return null temperatures when the temp object or a bound is missing. The two
 * setters exist for tests and replace values directly. Equality looks only at the raw time and the
 * point name.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.base.data.ImageData;

/**
 * 天気データ
 */
@SuppressWarnings("unused")
public class UtilityWeatherData {

    /**
     * The bounds are Integer rather than int, so a missing "min" or "max" stays null instead of 0.
     */
    private class Temperature {
        @SerializedName("min")
        private Integer _mMin;
        @SerializedName("max")
        private Integer _mMax;
    }

    /** time */
    @SerializedName("time")
    private long _mTime;

    /** point_name */
    @SerializedName("pointName")
    private String _mPointName;

    /** 天気コード */
    @SerializedName("code")
    private int _mCode;

    /** icon */
    @SerializedName("icon")
    private ImageData _mIcon;

    /** 気温 */
    @SerializedName("temp")
    private Temperature _mTemp;

    /** 降水 */
    @SerializedName("precip")
    private int _mPrecip;

    @SerializedName("link")
    private UtilityLinkData _mLink;

    public long getTime() {
        // Seconds become milliseconds: a stored 60 returns 60000.
        return _mTime * 1000;
    }

    public String getPointName() {
        return _mPointName;
    }

    @VisibleForTesting
    public void setPointName(String pointName) {
        _mPointName = pointName;
    }

    public int getCode() {
        return _mCode;
    }

    public ImageData getIcon() {
        return _mIcon;
    }

    @VisibleForTesting
    public void setTemp(int pMin, int pMax) {
        // A new Temperature replaces any parsed one, so both bounds are set together.
        this._mTemp = new Temperature();
        this._mTemp._mMin = pMin;
        this._mTemp._mMax = pMax;
    }

    public Integer getMinTemp() {
        // Null either when the temp object is absent or when its min is missing.
        return _mTemp != null ? _mTemp._mMin : null;
    }

    public Integer getMaxTemp() {
        return _mTemp != null ? _mTemp._mMax : null;
    }

    public int getPrecip() {
        return _mPrecip;
    }

    public String getLinkUrl() {
        return _mLink != null ? _mLink.getUrl() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UtilityWeatherData) {
            UtilityWeatherData data = (UtilityWeatherData) o;
            // A null point name on this object matches any point name, so equality needs only the
            // times to agree in that case.
            return _mTime == data._mTime && (_mPointName == null || _mPointName.equals(data._mPointName));
        }
        return false;
    }

    @Override
    public String toString() {
        // The temperatures go through the getters so that a missing temp object prints as null
        // instead of throwing.
        return super.toString() + ", time: " + _mTime +
                ", pointName: " + _mPointName + ", code: " + _mCode + ", icon: {" + _mIcon + "}" +
                ", tempMin: " + getMinTemp() +
                ", tempMax: " + getMaxTemp() +
                ", precip: " + _mPrecip +
                ", linkUrl: " + _mLink;
    }

}
