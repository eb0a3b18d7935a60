/*
 * Keeps, for each follow-up id, the last time the follow-up list showed it (in seconds) and the
 * latest update time seen, in the ReadFollowUpListData table. recordAccess is the only writer
 * here: it first purges rows accessed seven or more days ago, then upserts the given id with the
 * current time. getAccessTime reads one row back, and getRecentAccessList returns access times
 * from the past week, newest first. All three methods are synchronized on the instance.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.read.data.ReadFollowUpListData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

/**
 * フォロー済み一覧のデータ管理を行う
 */
public class ReadFollowUpListTable {
    private final DatabaseHelper databaseHelper;

    public ReadFollowUpListTable(Context context) {
        databaseHelper = DatabaseHelper.getInstance( context );
    }

    /**
     * フォロー済み一覧から指定IDのデータを取得する
     * @param followUpId ID
     * @return アクセス日時（秒）, なければ0
     */
    public synchronized long getAccessTime(String followUpId) {
        // Returns the access time of the first row whose follow_up_id equals the argument. A
        // missing row and a SQL error (which is logged) both give 0.
        try {
            final Dao<ReadFollowUpListData, String> dao =
                    databaseHelper.getDao( ReadFollowUpListData.class );
            final QueryBuilder<ReadFollowUpListData, String> queryBuilder = dao.queryBuilder();
            Where<ReadFollowUpListData, String> where = queryBuilder.where();
            //条件
            where.eq( "follow_up_id", followUpId);
            ReadFollowUpListData data = queryBuilder.queryForFirst();
            if( data != null ) {
                return data.getAccessTime();
            }
        } catch ( SQLException e ) {
            NewsLog.logException( e );
        }

        return 0;
    }

    /**
     * 一定時間以内にアクセス(フォロー済み一覧に表示)したデータを取得する
     * @param limit リミット
     * @return アクセス日時（秒）の大きい順にリミットまで
     */
    public final synchronized List<ReadFollowUpListData> getRecentAccessList( long limit ) {
        // Only access_time is requested as a selected column, and rows are ordered largest first
        // and capped at limit rows.
        try {
            final Dao<ReadFollowUpListData, String> dao =
                    databaseHelper.getDao( ReadFollowUpListData.class );
            QueryBuilder<ReadFollowUpListData, String> queryBuilder = dao.queryBuilder();
            queryBuilder = queryBuilder.selectColumns( "access_time" );
            queryBuilder = queryBuilder.orderBy( "access_time", false );
            queryBuilder = queryBuilder.limit( limit );

            // Both gt calls add clauses and and(...) joins them, so a row needs an access_time
            // above 0 and above now minus 604800 seconds. At now = 1,000,000 the cutoff is
            // 395,200.
            Where<ReadFollowUpListData, String> where = queryBuilder.where();
            //条件
            where.and(
                    where.gt( "access_time", 0 ),
                    // 指定時間内（１週間以内）のみに絞る
                    where.gt( "access_time",
                            (System.currentTimeMillis() / 1000L) - 86400 * 7 ) );

            List<ReadFollowUpListData> accessList = dao.query( where.prepare() );

            return accessList;
        } catch ( SQLException e ) {
            NewsLog.logException( e );
        }
        // Reached only after a SQL error, so callers get an empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * フォロー済み一覧へのデータの新規登録・更新を行う
     * @param followUpId フォローID
     * @param updateTimeMillis 最終更新日時
     * @return 成功時true
     */
    public synchronized boolean recordAccess(final String followUpId, final long updateTimeMillis) {

        final Dao<ReadFollowUpListData, String> dao;
        try {
            dao = databaseHelper.getDao( ReadFollowUpListData.class );
            // The purge, the lookup and the upsert run inside one callBatchTasks call. Any
            // exception from them or from getDao makes the method return false.
            dao.callBatchTasks( new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // 現在の時間(秒)を取得
                    long currentTimeSec = System.currentTimeMillis() / 1000L;
                    // １週間以上前にアクセスしたデータを削除
                    DeleteBuilder<ReadFollowUpListData, String> deleteBuilder = dao.deleteBuilder();
                    Where<ReadFollowUpListData, String> deleteWhere = deleteBuilder.where();
                    // The cutoff uses le, so a row accessed exactly seven days ago is deleted
                    // here, and getRecentAccessList's gt would exclude it as well.
                    deleteWhere.le("access_time",
                            currentTimeSec - (86400 * 7));
                    deleteBuilder.delete();

                    long existUpdateTime = 0L;
                    // This check runs after the purge, so an id whose old row was just deleted
                    // starts again from an update time of 0.
                    if (dao.idExists( followUpId )) {
                        QueryBuilder<ReadFollowUpListData, String> queryBuilder =
                                dao.queryBuilder();
                        Where<ReadFollowUpListData, String> queryWhere = queryBuilder.where();
                        queryWhere.eq("follow_up_id", followUpId);
                        ReadFollowUpListData oldData = dao.query(queryWhere.prepare()).get(0);
                        existUpdateTime = oldData.getUpdateTime();
                    }

                    ReadFollowUpListData data = new ReadFollowUpListData();
                    data.setId(followUpId);
                    // Keeps the larger update time. A stored 500 with a new 300 stores 500, and a
                    // stored 300 with a new 500 also stores 500.
                    data.setUpdateTime(updateTimeMillis > existUpdateTime ? updateTimeMillis : existUpdateTime);
                    // The access time is always overwritten with now, in seconds, whatever update
                    // time is kept.
                    data.setAccessTime(currentTimeSec);

                    dao.createOrUpdate( data );
                    return null;
                }
            } );

        } catch ( Exception e ) {
            return false;
        }
        return true;
    }
}
