/*
 * Holds control data that Gson parses from a JSON object whose "feed" member carries a
 * last-updated time in seconds plus optional force-update and notification items. Every accessor
 * goes through the nested feed and returns 0 or null when it is missing. The setters do nothing in
 * that case.
 */
package jp.co.weltalin.android.news.libs.info.data;

import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.tools.Version;

/**
 * このクラスは制御情報を格納するクラスです。
 * JSONから変換して使用します。<br>
 */
public class ControlResponseData {
    @SerializedName("feed")
    private Feed _mFeed;

    /**
     * 更新日時を取得する
     * @return 更新日時(ミリ秒)
     */
    public long getLastUpdated() {
        // Seconds are turned into milliseconds in long arithmetic; for example, 1500000000 becomes
        // 1500000000000. A response without "feed" gives 0.
        return (_mFeed != null) ? (_mFeed._mLastUpdated * 1000) : 0;
    }

    /**
     * 強制アップデート情報を設定する
     * @param data 強制アップデート情報
     */
    public void setForceUpdate(ControlItemData data) {
        // Setting works only on a response that already has a feed. Otherwise the item is dropped
        // and getForceUpdate keeps returning null.
        if (_mFeed != null) {
            _mFeed._mForceUpdate = data;
        }
    }

    /**
     * 強制アップデート情報を取得する
     * @return 強制アップデート情報
     */
    public ControlItemData getForceUpdate() {
        return (_mFeed != null) ? _mFeed._mForceUpdate : null;
    }

    /**
     * 通知情報を設定する
     * @param data 通知情報
     */
    public void setNotification(ControlItemData data) {
        if (_mFeed != null) {
            _mFeed._mNotification = data;
        }
    }

    /**
     * 通知情報を取得する
     * @return 通知情報
     */
    public ControlItemData getNotification() {
        return (_mFeed != null) ? _mFeed._mNotification : null;
    }

    private static class Feed {
        @SerializedName("lastUpdated")
        private long _mLastUpdated;
        @SerializedName("force")
        private ControlItemData _mForceUpdate;
        @SerializedName("notification")
        private ControlItemData _mNotification;
    }

    /**
     * Fields absent from the JSON keep Java's defaults: 0 for id and null for the strings.
     */
    public static class ControlItemData {
        @SerializedName("id")
        private int _mId;
        @SerializedName("maxOsVersion")
        private String _mMaxOsVersion;
        @SerializedName("minOsVersion")
        private String _mMinOsVersion;
        @SerializedName("maxAppVersion")
        private String _mMaxAppVersion;
        @SerializedName("minAppVersion")
        private String _mMinAppVersion;
        @SerializedName("title")
        private String _mTitle;
        @SerializedName("message")
        private String _mMessage;
        @SerializedName("url")
        private String _mUrl;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Lists every field for logging, including null ones, which StringBuilder prints as
            // "null".
            builder.append(" id: ").append(_mId).
                    append(", maxOsVersion: ").append(_mMaxOsVersion).
                    append(", minOsVersion: ").append(_mMinOsVersion).
                    append(", maxAppVersion: ").append(_mMaxAppVersion).
                    append(", minAppVersion: ").append(_mMinAppVersion).
                    append(", title: ").append(_mTitle).
                    append(", message: ").append(_mMessage).
                    append(", url: ").append(_mUrl);
            return builder.toString();
        }

        public int getId() { return _mId; }
        /**
         * Each call builds a new Version from the stored string, so repeated calls return distinct
         * objects. A version missing from the JSON is passed to Version as null.
         */
        public Version getMaxOsVersion() { return new Version(_mMaxOsVersion); }
        public Version getMinOsVersion() { return new Version(_mMinOsVersion); }
        public Version getMaxAppVersion() { return new Version(_mMaxAppVersion); }
        public Version getMinAppVersion() { return new Version(_mMinAppVersion); }
        public String getTitle() { return _mTitle; }
        public String getMessage() { return _mMessage; }
        public String getUrl() { return _mUrl; }
    }

} //class ControlResponseData
