/*
 * Gson model of the live stream response, whose entry list sits under a top-level feed object.
 */
package jp.co.weltalin.android.news.libs.newslive.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ライブストリーム レスポンスJSON
 */
public class LiveStreamResponseData {

    @SerializedName("feed")
    private LiveData _mFeed;

    /**
     * [entry]タグを返す
     * @return entry配列
     */
    public List<NewsLiveEntryData> getLiveStreamEntry() {
        // Returns the parsed list itself, not a copy; null when feed or its entry field is absent.
        if (_mFeed != null) {
            return _mFeed._mEntry;
        }

        return null;
    }

    /**
     * [feed]タグにパースするクラス
     */
    private static class LiveData {
        @SerializedName("entry")
        private List<NewsLiveEntryData> _mEntry;
    }
}
