/*
 * Gson model of a suggest search response, where the result list sits one level down under "feed"
 * and then "entry". getEntry reaches through the private nested class, so callers get the list
 * directly.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地点サジェスト検索のAPIレスポンスデータ
 */
public class AreaSearchResponse {
    @SerializedName("feed")
    private AreaSearchFeedData _mFeed;

    /**
     * Returns the list reference Gson built for the nested feed, not a copy.
     */
    public List<AreaSuggestData> getEntry() {
        return _mFeed._mEntry;
    }

    @Override
    public String toString() {
        return "AreaSearchResponse{" +
                "_mFeed=" + _mFeed +
                '}';
    }

    private static class AreaSearchFeedData {
        @SerializedName("entry")
        private List<AreaSuggestData> _mEntry;

        @Override
        public String toString() {
            return "AreaSearchFeedData{" +
                    "_mEntry=" + _mEntry +
                    '}';
        }
    }
}
