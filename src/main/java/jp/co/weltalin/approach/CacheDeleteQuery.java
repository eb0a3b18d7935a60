/*
 * Database write operation that saves the response held by a CacheStoreTask into the deeplink map
 * cache; it returns null because its result type is Void.
 */
package jp.co.weltalin.approach;

import android.database.sqlite.SQLiteDatabase;

import app.cache.db.ApproachDatabase;
import app.cache.db.DeeplinkMapCacheHelper;

//cache DB query
class CacheDeleteQuery implements ApproachDatabase.DbOperation<Void> {

    final CacheStoreTask storeTask;

    CacheDeleteQuery(CacheStoreTask task) {
        storeTask = task;
    }

    @Override
    public Void execute(SQLiteDatabase database) {
        DeeplinkMapCacheHelper.saveMapCache(database,storeTask.response);
        return null;
    }
}
