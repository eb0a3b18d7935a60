/*
 * Stores spot entries in the SpotData table and reads them back by category through the shared
 * DatabaseHelper's ORMLite DAO. replaceSpots and deleteAll both clear the table, and replaceSpots
 * then writes a new list. getSpots returns the rows of one category sorted by priority, with each
 * row's deep link JSON parsed into deep link data.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.base.parser.DataParserException;
import jp.co.weltalin.android.news.libs.base.parser.DeepLinkDataParser;
import jp.co.weltalin.android.news.libs.spot.data.SpotData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

public class SpotTable {
    private DatabaseHelper databaseHelper = null;

    public SpotTable(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Returns null both when the query fails (which is logged) and when the category has no rows.
     * Otherwise rows come back in ascending priority.
     */
    public List<SpotData> getSpots(String category) {
        List<SpotData> list;
        try {
            final Dao<SpotData, Integer> dao = databaseHelper.getDao(SpotData.class);
            final QueryBuilder<SpotData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("priority",true);

            // 条件
            final Where<SpotData, Integer> w1 = queryBuilder.where();
            w1.eq("category", category);

            list = dao.query(w1.prepare());
        } catch (SQLException e) {
            NewsLog.logException(e);
            return null;
        }
        if (list.size() == 0) {
            return null;
        }
        // A parse failure is logged and the loop goes on. Only the failing spot gets no newly
        // parsed deep link data.
        for (SpotData data : list) {
            try {
                data.setDeepLinkData(DeepLinkDataParser.parse(data.getDeepLinkJson()));
            } catch (DataParserException e) {
                NewsLog.logException(e);
                continue;
            }
        }
        return list;
    }

    /**
     * Removes every SpotData row. A SQL error is only logged, and the caller gets no result to
     * check.
     */
    public void deleteAll() {
        try {
            DeleteBuilder<SpotData, ?> deleteBuilder = databaseHelper.getDao(SpotData.class).deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            NewsLog.logException(e);
        }
    }

    /**
     * The delete and the createOrUpdate loop run inside one callBatchTasks call. An exception at
     * any step, such as a null list reaching the loop, is logged and returns false.
     */
    public boolean replaceSpots(final List<SpotData> spots) {
        final Dao<SpotData, Integer> dao;
        try {
            dao = this.databaseHelper.getDao(SpotData.class);
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    DeleteBuilder<SpotData, Integer> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.delete();
                    for (SpotData data : spots) {
                        dao.createOrUpdate(data);
                    }
                    return null;
                }
            });

        } catch (Exception e) {
            NewsLog.logException(e);
            return false;
        }
        return true;
    }
}
