/*
 * Reads single utility entries by id and replaces the whole UtilityBaseData table with a new list,
 * through the shared DatabaseHelper's ORMLite DAO.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.utility.data.UtilityBaseData;

public class UtilityTable {
    private DatabaseHelper databaseHelper = null;

    public UtilityTable(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * ユーティリティの情報を取得する
     * @param id ID
     * @return 対象のID, 存在しない場合はnull
     */
    public UtilityBaseData getUtility(String id) {
        List<UtilityBaseData> list;
        try {
            final Dao<UtilityBaseData, Integer> dao = databaseHelper.getDao(UtilityBaseData.class);
            final QueryBuilder<UtilityBaseData, Integer> queryBuilder = dao.queryBuilder();

            // 条件
            final Where<UtilityBaseData, Integer> w1 = queryBuilder.where();
            w1.eq("id", id);

            list = dao.query(w1.prepare());
        } catch (SQLException e) {
            NewsLog.logException(e);
            return null;
        }
        // A failed query (which is logged) and an unknown id both give null. When several rows
        // match, the first one returned is used.
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 既存情報をすべて削除し一括で挿入する
     * @param spots ユーティリティ一覧
     * @return 更新成功時true
     */
    public synchronized boolean replaceUtilities(final List<UtilityBaseData> spots) {
        // The iterator is taken before the try block, so a null list throws NullPointerException
        // to the caller instead of returning false. The iterator is consumed once, inside the
        // batch task.
        final Iterator<UtilityBaseData> iterator = spots.iterator();
        final Dao<UtilityBaseData, Integer> dao;
        try {
            dao = this.databaseHelper.getDao(UtilityBaseData.class);
            // The delete and the inserts share one callBatchTasks call. An exception there or from
            // getDao is logged and returns false.
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // 全削除後に保存
                    DeleteBuilder<UtilityBaseData, Integer> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.delete();
                    while (iterator.hasNext()) {
                        UtilityBaseData data = iterator.next();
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
