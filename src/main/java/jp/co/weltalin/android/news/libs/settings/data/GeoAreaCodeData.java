/*
 * A flat response carrying prefecture and city names, kana and an area code in one object.
 * buildSettingData converts it field by field into an AreaSettingData.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import com.google.gson.annotations.SerializedName;

public class GeoAreaCodeData {

    @SerializedName("Prefecture")
    private String _mPrefecture;

    @SerializedName("PrefectureKana")
    private String _mPrefectureKana;

    @SerializedName("City")
    private String _mCity;

    @SerializedName("CityKana")
    private String _mCityKana;

    @SerializedName("AreaCode")
    private String _mAreaCode;

    /**
     * インスタンスから AreaSettingData へ変換
     */
    public AreaSettingData buildSettingData() {
        // No parent code is set here. AreaSettingData.getParentCode derives it from the first two
        // characters when the area code has five characters, and returns null otherwise.
        AreaSettingData data = new AreaSettingData();
        data.setParentName(_mPrefecture);
        data.setParentKana(_mPrefectureKana);
        data.setName(_mCity);
        data.setKana(_mCityKana);
        data.setCode(_mAreaCode);
        return data;
    }

    @Override
    public String toString() {
        return "GeoAreaCodeData{" +
                "_mPrefecture='" + _mPrefecture + '\'' +
                ", _mPrefectureKana='" + _mPrefectureKana + '\'' +
                ", _mCity='" + _mCity + '\'' +
                ", _mCityKana='" + _mCityKana + '\'' +
                ", _mAreaCode='" + _mAreaCode + '\'' +
                '}';
    }
}
