/*
 * ORMLite maps each field to a read_follow_up_list column; id = true makes follow_up_id the
 * primary key, so the table holds at most one row per follow-up.
 */
package jp.co.weltalin.android.news.libs.read.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * フォロー済み一覧の閲覧記録: when a follow-up was last shown (seconds) and the newest update
 * time seen for it (milliseconds).
 */
@DatabaseTable(tableName = "read_follow_up_list")
public class ReadFollowUpListData {

    @DatabaseField(columnName = "follow_up_id", id = true)
    private String _mId;

    /**
     * Kept in milliseconds while access_time is in seconds, so comparing the two columns directly
     * is off by a factor of 1000.
     */
    @DatabaseField(columnName = "update_time")
    private long _mUpdateTime;

    @DatabaseField(columnName = "access_time")
    private long _mAccessTime;

    public String getId() {
        return _mId;
    }

    public void setId(String id) {
        this._mId = id;
    }

    public long getUpdateTime() {
        return _mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this._mUpdateTime = updateTime;
    }

    public long getAccessTime() {
        return _mAccessTime;
    }

    public void setAccessTime(long accessTime) {
        this._mAccessTime = accessTime;
    }
}
