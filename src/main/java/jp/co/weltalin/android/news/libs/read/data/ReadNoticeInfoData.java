package jp.co.weltalin.android.news.libs.read.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 既読のお知らせ (one row per notice id that was shown).
 */
@DatabaseTable(tableName = "read_notice_info")
public class ReadNoticeInfoData {

    @DatabaseField(columnName = "infoid", id = true)
    private int _mId;

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        this._mId = id;
    }
}
