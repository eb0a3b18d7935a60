/*
 * Tracks which notice ids have been seen, using the ReadNoticeInfoData table through the shared
 * DatabaseHelper's ORMLite DAO. saveNotice upserts a row for an id, and hasNotice counts rows
 * whose infoid matches it.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.read.data.ReadNoticeInfoData;

public class ReadNoticeInfoTable {
    private DatabaseHelper databaseHelper = null;

    public ReadNoticeInfoTable(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Any positive count gives true. A SQLException also gives true, so a failing lookup treats
     * the notice as already seen.
     */
    public boolean hasNotice(int id) {
        try {
            final Dao<ReadNoticeInfoData, Integer> dao = databaseHelper.getDao(ReadNoticeInfoData.class);
            final QueryBuilder<ReadNoticeInfoData, Integer> queryBuilder = dao.queryBuilder();

            final Where<ReadNoticeInfoData, Integer> w1 = queryBuilder.where();
            w1.eq("infoid", id);

            return queryBuilder.countOf() != 0;
        } catch (SQLException e) {
            return true;
        }
    }

    /**
     * Runs createOrUpdate inside callBatchTasks, so a row with the same key is updated instead of
     * a second one being added. Any exception, including one from getDao, returns false.
     */
    public boolean saveNotice(final int id) {
        final Dao<ReadNoticeInfoData, Integer> dao;
        try {
            dao = this.databaseHelper.getDao(ReadNoticeInfoData.class);
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ReadNoticeInfoData data = new ReadNoticeInfoData();
                    data.setId(id);
                    dao.createOrUpdate(data);
                    return null;
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
