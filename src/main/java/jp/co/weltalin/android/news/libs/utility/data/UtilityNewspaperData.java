/*
 * Carries a newspaper entry read from JSON by Gson: title, date string and type string, all
 * exposed through getters and null when the key is absent.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UtilityNewspaperData {
    /** タイトル */
    @SerializedName("title")
    private String _mTitle;
    /** 日付 */
    @SerializedName("date")
    private String _mDate;
    /** 紙面タイプ */
    @SerializedName("type")
    private String _mType;

    public String getTitle() {
        return _mTitle;
    }

    public String getDate() {
        return _mDate;
    }

    public String getType() {
        return _mType;
    }

    @Override
    public String toString() {
        // The output starts with Object's default class-and-hash text.
        return super.toString() + ", title: " + _mTitle +
                ", description: " + _mDate + ", iconUrl: " + _mType;
    }
}
