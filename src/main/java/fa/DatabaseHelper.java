package fa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import jp.co.weltalin.android.news.libs.read.data.ReadDisasterData;
import jp.co.weltalin.android.news.libs.read.data.ReadFollowUpListData;
import jp.co.weltalin.android.news.libs.read.data.ReadInfoData;
import jp.co.weltalin.android.news.libs.read.data.ReadNoticeInfoData;
import jp.co.weltalin.android.news.libs.spot.data.SpotData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.utility.data.UtilityBaseData;
import jp.co.weltalin.android.news.v2.domain.HistoryEntry;
import jp.co.weltalin.android.news.v2.repository.ReadArticleData;

/**
 * The app's OrmLite database: read marks (articles, disasters, notices, follow-up lists), the
 * reading history, spots and utility data. One helper per process, shared by every *Table class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    /** Every table the helper owns; created on first open and dropped on an upgrade. */
    private static final Class<?>[] TABLES = {
            ReadArticleData.class,
            ReadDisasterData.class,
            ReadNoticeInfoData.class,
            ReadInfoData.class,
            ReadFollowUpListData.class,
            HistoryEntry.class,
            SpotData.class,
            UtilityBaseData.class,
    };

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            NewsLog.logException(e);
        }
    }

    /**
     * The tables hold caches and read marks only, so an upgrade starts them afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            NewsLog.logException(e);
        }
        onCreate(database, connectionSource);
    }
}
