/*
 * Records and checks which disaster ids have been seen, using the ReadDisasterData table through
 * the shared DatabaseHelper's ORMLite DAO. saveDisaster writes a row for an id, and hasDisaster
 * counts rows with that disaster_id, so an id that was saved reads back as present.
 */
package jp.co.weltalin.android.news.libs.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fa.DatabaseHelper;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.read.data.ReadDisasterData;

public class ReadDisasterTable {
    private DatabaseHelper databaseHelper = null;

    public ReadDisasterTable(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Counts rows whose disaster_id equals id, and any count above zero gives true. If getting the
     * DAO or running the query throws, the id is treated as already present.
     */
    public boolean hasDisaster(int id){

        try {
            final Dao<ReadDisasterData, Integer> dao = databaseHelper.getDao( ReadDisasterData.class );
            final QueryBuilder<ReadDisasterData, Integer> queryBuilder = dao.queryBuilder();

            final Where<ReadDisasterData, Integer> w1 = queryBuilder.where();
            w1.eq( "disaster_id", id );

            return queryBuilder.countOf() != 0;
        } catch ( SQLException e ) {
            return true;
        }
    }

    /**
     * Runs createOrUpdate inside a callBatchTasks call, so a row with the same key is updated
     * instead of a second one being added. Any exception, including one from getDao, returns
     * false.
     */
    public boolean saveDisaster(final int id){
        final Dao<ReadDisasterData, Integer> dao;
        try {
            dao = this.databaseHelper.getDao( ReadDisasterData.class );
            dao.callBatchTasks( new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    ReadDisasterData data = new ReadDisasterData( );
                    data.setId(id);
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
