package jp.co.weltalin.android.news.libs.read.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 既読の災害情報 (one row per disaster id that was opened).
 */
@DatabaseTable(tableName = "read_disaster")
public class ReadDisasterData {

    @DatabaseField(columnName = "disaster_id", id = true)
    private int _mId;

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        this._mId = id;
    }
}
