/*
 * One child entry of an area-code response: a name, its kana and an area code, which
 * AreaCodeData.buildSettingData copies into an AreaSettingData.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import com.google.gson.annotations.SerializedName;

public class AreaCodeEntryData {

    /**
     * Filled from either the "City" key or the "Area" key, matching the parent's two key sets.
     */
    @SerializedName(value = "City", alternate = "Area")
    private String _mName;

    @SerializedName(value = "CityKana", alternate = "AreaKana")
    private String _mKana;

    @SerializedName("AreaCode")
    private String _mAreaCode;

    public String getName() {
        return _mName;
    }

    public String getKana() {
        return _mKana;
    }

    public String getAreaCode() {
        return _mAreaCode;
    }

    @Override
    public String toString() {
        return "AreaCodeEntryData{" +
                "_mName='" + _mName + '\'' +
                ", _mKana='" + _mKana + '\'' +
                ", _mAreaCode='" + _mAreaCode + '\'' +
                '}';
    }
}
