/*
 * One suggest search result: display text plus nested code and name pairs for the prefecture and
 * the city. toAreaCodeData copies those four values into a new AreaSettingData, using the city
 * code as its code and the prefecture code as its parent code, while the kana fields stay unset.
 * The nested AreaCodeData here is a separate inner class and, inside this file, hides the
 * package-level class of the same name.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import com.google.gson.annotations.SerializedName;

/**
 * 地点サジェスト検索のAPIレスポンスデータから一つの結果取り出したもの
 */
public class AreaSuggestData {
    @SerializedName("suggest")
    private String _mSuggest;

    @SerializedName("areaCode")
    private AreaCodeData _mAreaCode;

    @SerializedName("areaName")
    private AreaNameData _mAreaName;

    /**
     * Reads both nested objects, so data, its area code object and its area name object must all
     * be non-null.
     */
    public static AreaSettingData toAreaCodeData(AreaSuggestData data) {
        AreaSettingData result = new AreaSettingData();
        result.setCode(data.getAreaCode().getCity());
        // The parent code is set explicitly, so AreaSettingData.getParentCode returns it instead
        // of deriving one from the city code.
        result.setParentCode(data.getAreaCode().getPref());
        result.setParentName(data.getAreaName().getPref());
        result.setName(data.getAreaName().getCity());
        return result;
    }

    public String getSuggest() {
        return _mSuggest;
    }

    public AreaCodeData getAreaCode() {
        return _mAreaCode;
    }

    public AreaNameData getAreaName() {
        return _mAreaName;
    }

    /**
     * Inner (non-static) class holding the prefecture and city codes; within this file the name
     * AreaCodeData refers to this class, not the package-level one.
     */
    public class AreaCodeData {
        @SerializedName("pref")
        private String _mPref;

        @SerializedName("city")
        private String _mCity;

        public String getPref() {
            return _mPref;
        }

        public String getCity() {
            return _mCity;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
            sb.append("_mPref='").append(_mPref).append('\'');
            sb.append(", _mCity='").append(_mCity).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holds the prefecture and city names under the same "pref" and "city" keys that the code
     * object uses.
     */
    public class AreaNameData {
        @SerializedName("pref")
        private String _mPref;

        @SerializedName("city")
        private String _mCity;

        public String getPref() {
            return _mPref;
        }

        public String getCity() {
            return _mCity;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
            sb.append("_mPref='").append(_mPref).append('\'');
            sb.append(", _mCity='").append(_mCity).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
