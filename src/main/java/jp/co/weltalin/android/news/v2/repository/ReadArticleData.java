package jp.co.weltalin.android.news.v2.repository;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 既読記事: one row per read id (see ReadHistory.readId), with the service code and URL it was
 * opened with and the time it was last read (epoch milliseconds).
 */
@DatabaseTable(tableName = "read_article")
public class ReadArticleData {

    public static final String COLUMN_READ_ID = "read_id";
    public static final String COLUMN_READ_TIME = "read_time";

    @DatabaseField(columnName = COLUMN_READ_ID, id = true)
    private String _mReadId;

    @DatabaseField(columnName = "service_code")
    private String _mServiceCode;

    @DatabaseField(columnName = "url")
    private String _mUrl;

    @DatabaseField(columnName = COLUMN_READ_TIME, index = true)
    private long _mReadTime;

    public ReadArticleData() {
        // for OrmLite
    }

    public ReadArticleData(String readId, String serviceCode, String url, long readTime) {
        this._mReadId = readId;
        this._mServiceCode = serviceCode;
        this._mUrl = url;
        this._mReadTime = readTime;
    }

    public String getReadId() {
        return _mReadId;
    }

    public String getServiceCode() {
        return _mServiceCode;
    }

    public String getUrl() {
        return _mUrl;
    }

    public long getReadTime() {
        return _mReadTime;
    }
}
