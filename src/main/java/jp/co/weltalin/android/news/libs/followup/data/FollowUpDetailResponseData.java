/*
 * Top-level model for the follow-up detail response, shaped as feed containing id, name,
 * keyPointText and entry, where entry holds the latest and previous lists. Feed and Entry are
 * private, so callers read the data only through the getters here. Each getter returns null
 * instead of throwing when feed is missing, and for the two lists also when entry is missing.
 */
package jp.co.weltalin.android.news.libs.followup.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

/**
 * 詳細データを格納するデータモデル
 *
 */
public class FollowUpDetailResponseData {
    /**
     * Null when the response has no "feed" key; every getter guards on this.
     */
    @SerializedName("feed") public Feed _mFeed;

    public List<FollowUpDetailArticleData> getDataList() {
        // Returns the "latest" articles, which FollowUpDetailClient annotates with read state and
        // indexes before onSuccess.
        return (_mFeed != null && _mFeed._mEntry != null) ? _mFeed._mEntry._mDataList : null;
    }

    public List<FollowUpDetailPreviousData> getPreviousDataList() {
        return (_mFeed != null && _mFeed._mEntry != null) ? _mFeed._mEntry._mPreviousDataList: null;
    }

    public String getId() {
        return _mFeed != null ? _mFeed._mId: null;
    }

    public String getName() {
        return _mFeed != null ? _mFeed._mName: null;
    }

    public String getKeyPoint() {
        return _mFeed != null ? _mFeed._mKeyPoint: null;
    }

    @Override
    public String toString() {
        // Feed has no toString of its own, so this prints Feed's default class-and-hash form.
        return new StringBuffer("FollowUpDetailResponseData{")
                .append("_mFeed=").append(_mFeed)
                .append('}')
                .toString();
    }

    private static class Feed {
        @SerializedName("id") private String _mId;
        /**
         * Only the name is entity-decoded; keyPointText is kept as received.
         */
        @SerializedName(value = "name") @JsonAdapter(EntityReferenceDeserializer.class) private String _mName;
        @SerializedName(value = "keyPointText") private String _mKeyPoint;
        @SerializedName("entry") private Entry _mEntry;

        private static class Entry {
            @SerializedName("latest") private List<FollowUpDetailArticleData> _mDataList;
            @SerializedName("previous") private List<FollowUpDetailPreviousData> _mPreviousDataList;
        }
    }
}
