/*
 * Database read operation that loads the cached deeplink map for one host and returns the helper's
 * response as it is.
 */
package jp.co.weltalin.approach;

import android.database.sqlite.SQLiteDatabase;

import app.cache.db.ApproachDatabase;
import app.cache.db.DeeplinkMapCacheHelper;
import jp.co.weltalin.approach.data.DeeplinkMapResponse;

//cache DB query
class CacheLookupQuery implements ApproachDatabase.DbOperation<DeeplinkMapResponse> {


    final DeeplinkMapFetchTask fetchTask;
    final String host;

    CacheLookupQuery(DeeplinkMapFetchTask fetchTask, String host) {
        this.fetchTask = fetchTask;
        this.host = host;
    }

    @Override
    public DeeplinkMapResponse execute(SQLiteDatabase database) {
        DeeplinkMapResponse domainMap;
        // FORCE_CACHE passes 0 as the expiry; any other policy passes the task's max age, so 3600
        // stays 3600.
        int expire = fetchTask.cacheControl == ApproachParam.CacheControl.FORCE_CACHE ? 0 : fetchTask.expire;

        domainMap = DeeplinkMapCacheHelper.loadMapCache(database, host, expire);
        return domainMap;
     }
}
