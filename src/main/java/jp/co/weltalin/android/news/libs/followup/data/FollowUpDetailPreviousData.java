/*
 * Holds one "previous" group from the detail response: a list of articles, each carrying only an
 * entity-decoded title, plus the group's update time and display date. FollowUpDetailResponseData
 * exposes a list of these groups through getPreviousDataList.
 */
package jp.co.weltalin.android.news.libs.followup.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

/**
 * 詳細データ（previous）を格納するデータモデル
 *
 */
public class FollowUpDetailPreviousData {
    /**
     * Null when the group has no "articles" key; callers must check before iterating.
     */
    @SerializedName(value = "articles") private List<ArticleData> _mDataList;
    @SerializedName(value = "updateTime") private long _mUpdateTime;
    @SerializedName(value = "displayDate") private String _mDisplayDate;


    @Override
    public String toString() {
        // Prints display date, update time, then the list, after Object's default class-and-hash
        // prefix.
        return new StringBuilder(super.toString())
                .append("_mDisplayDate: ").append(_mDisplayDate).append(", ")
                .append("_mUpdateTime: ").append(_mUpdateTime).append(", ")
                .append("_mDataList: ").append(_mDataList)
                .toString();
    }

    public List<ArticleData> getDataList() {
        return _mDataList;
    }

    public String getDisplayDate() {
        return _mDisplayDate;
    }

    public long getUpdateTime() {
        return _mUpdateTime;
    }

    /**
     * Reads only "title" from each entry; any other keys in an article object are ignored.
     */
    public class ArticleData {
        @SerializedName(value = "title") @JsonAdapter(EntityReferenceDeserializer.class) private String _mTitle;

        public String getTitle() {
            return _mTitle;
        }
    }
}
