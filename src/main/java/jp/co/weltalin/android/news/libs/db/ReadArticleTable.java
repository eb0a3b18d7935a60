/*
 * Answers whether an article id has been recorded as read by counting matching ReadArticleData
 * rows through the shared DatabaseHelper's ORMLite DAO.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;

import jp.co.weltalin.android.news.v2.repository.ReadArticleData;

public class ReadArticleTable {
    private DatabaseHelper databaseHelper = null;

     public ReadArticleTable(Context context) {
         databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Matches with LIKE '%id%', so any stored read_id that contains the id counts: id "12" also
     * matches a stored "123". A query failure reports the article as read. The lock is held on
     * this instance only.
     */
    public synchronized boolean isRead( final String id ) {
        try {
            final Dao<ReadArticleData, Integer> dao = databaseHelper.getDao( ReadArticleData.class );
            final QueryBuilder<ReadArticleData, Integer> queryBuilder = dao.queryBuilder();

            final Where<ReadArticleData, Integer> w1 = queryBuilder.where();
            w1.like( "read_id", "%"+id+"%" );

            return queryBuilder.countOf() != 0;
        } catch ( SQLException e ) {
            return true;
        }
    }

}
