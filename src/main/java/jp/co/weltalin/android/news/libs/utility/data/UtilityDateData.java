/*
 * Holds a date entry read from JSON by Gson: local year, a timestamp in seconds, and an optional
 * link. getTime converts seconds to milliseconds, so a stored 5 returns 5000. Two entries are
 * equal when their raw seconds match, whatever their year or link.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UtilityDateData {
    /** ローカルの年 */
    @SerializedName("localYear")
    private String _mLocalYear;
    /** timestamp [sec] */
    @SerializedName("time")
    private long _mTime;
    /** 遷移先URL */
    @SerializedName("link")
    private UtilityLinkData _mLink;

    public UtilityDateData() {
    }

    public UtilityDateData(long time) {
        _mTime = time;
    }

    public String getLocalYear() {
        return _mLocalYear;
    }

    public String getLinkUrl() {
        // Gives null when the JSON had no link object.
        return _mLink != null ? _mLink.getUrl() : null;
    }

    public long getTime() {
        return _mTime * 1000;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UtilityDateData) {
            return _mTime == ((UtilityDateData) o)._mTime;
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + ", localYear: " + _mLocalYear +
                ", time: " + _mTime + ", linkUrl: " + _mLink;
    }
}
