package jp.co.weltalin.android.news.libs.read.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 既読のインフォメーション (one row per information id that was read).
 */
@DatabaseTable(tableName = "read_info")
public class ReadInfoData {

    @DatabaseField(columnName = "id", id = true)
    private int _mId;

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        this._mId = id;
    }
}
