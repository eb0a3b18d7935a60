package jp.co.weltalin.android.news.libs.followup.data;

import g6.b_2;
import g6.c_2;

import java.util.List;

import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

/**
 * 詳細データを格納するデータモデル
 *
 */
public class FollowUpDetailResponseData {
    @c_2("feed") public Feed _mFeed;

    public List<FollowUpDetailArticleData> getDataList() {
        // Returns null when either feed or entry is missing. Callers must handle null as well as
        // an empty list.
        return (_mFeed != null && _mFeed._mEntry != null) ? _mFeed._mEntry._mDataList : null;
    }

    public List<FollowUpDetailPreviousData> getPreviousDataList() {
        return (_mFeed != null && _mFeed._mEntry != null) ? _mFeed._mEntry._mPreviousDataList: null;
    }

    public String getId() {
        // Returns null when feed is missing. The same holds for getName and getKeyPoint.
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
        return new StringBuffer("FollowUpDetailResponseData{")
                .append("_mFeed=").append(_mFeed)
                .append('}')
                .toString();
    }

    /**
     * This mirrors the nesting feed, then entry, then latest and previous. It stays private so
     * callers go through the null-checking getters.
     */
    private static class Feed {
        @c_2("id") private String _mId;
        @c_2(value = "name") @b_2(EntityReferenceDeserializer.class) private String _mName;
        @c_2(value = "keyPointText") private String _mKeyPoint;
        @c_2("entry") private Entry _mEntry;

        private static class Entry {
            @c_2("latest") private List<FollowUpDetailArticleData> _mDataList;
            @c_2("previous") private List<FollowUpDetailPreviousData> _mPreviousDataList;
        }
    }
}
