/*
 * Singleton that queues deeplink map lookups on one background thread. It shares its database,
 * network accessor and executor with the package's task classes through package-private fields.
 * The first getInstance call fixes the database and accessor; later arguments are ignored.
 */
package jp.co.weltalin.approach;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.db.ApproachDatabase;
import jp.co.weltalin.approach.accessor.DeeplinkMapCacheDataAccessor;
import jp.co.weltalin.approach.data.DeeplinkMapData;

public class DeeplinkMapManager {

    DeeplinkMapCacheDataAccessor cacheDataAccessor;
    ApproachDatabase databaseProvider;
    ExecutorService executor;
    private static DeeplinkMapManager instance = null;

    private DeeplinkMapManager(@NonNull ApproachDatabase cacheDatabase, @NonNull DeeplinkMapCacheDataAccessor dataAccessor) {
        databaseProvider = cacheDatabase;
        cacheDataAccessor = dataAccessor;

        // A single thread runs fetch tasks and cache writes one at a time, in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    public static DeeplinkMapManager getInstance(@NonNull ApproachDatabase cacheDatabase, @NonNull DeeplinkMapCacheDataAccessor dataAccessor) {
        if (DeeplinkMapManager.instance == null) {
           DeeplinkMapManager.instance = new DeeplinkMapManager(cacheDatabase, dataAccessor);
        }
        return DeeplinkMapManager.instance;
    }

    public void fetchDeeplink(@NonNull String deepLink, @NonNull String referer,
                              ApproachParam.CacheControl policy,int maxAge, @NonNull DeeplinkMapCallback callback) {
        // Returns at once; the callback later receives onFound or onNotFound from the worker
        // thread or from the network callback.
        executor.submit(new DeeplinkMapFetchTask(this,deepLink, policy,maxAge,callback, referer));
    }

    interface DeeplinkMapCallback {
        public void onFound(DeeplinkMapData mapData);
        public void onNotFound();
    }
}
