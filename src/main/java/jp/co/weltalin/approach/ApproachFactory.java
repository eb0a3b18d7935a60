/*
 * Builds the public entry objects from a Context and gives every data accessor one shared cached
 * thread pool. ApproachManager and DeeplinkMapManager come from their singletons, so only the
 * first call's accessor is kept. InstallDeeplinkIdManager and DeeplinkEventLogger are created new
 * on each call.
 */
package jp.co.weltalin.approach;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.db.ApproachDatabase;
import jp.co.weltalin.approach.accessor.DeeplinkMapCacheDataAccessor;
import jp.co.weltalin.approach.accessor.DeferredDataAccessor;
import jp.co.weltalin.approach.accessor.DlTokenDataAccessor;

public class ApproachFactory {

    /**
     * Cached pool shared by every accessor built here; it grows with concurrent work and reuses
     * idle threads.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();

    public static AppLauncher createLauncher(@NonNull Context context) {
        ApproachManager invoker = createApproachManager(context);

        return new AppLauncher(context, invoker, new DlTokenDataAccessor(threadPool));
    }
    public static DeeplinkMapManager createDeeplinkMapManager(@NonNull Context context) {
        // Uses the application context for the database; after the first call, the singleton
        // ignores the new accessor built here.
        return DeeplinkMapManager.getInstance(ApproachDatabase.getInstance(context.getApplicationContext()),new DeeplinkMapCacheDataAccessor(threadPool));
    }

    public static ApproachManager createApproachManager(@NonNull Context context) {
        return ApproachManager.getInstance(context,new DeferredDataAccessor(context, threadPool));
    }
    public static InstallDeeplinkIdManager createInstallIdManager(@NonNull Context context) {
        return new InstallDeeplinkIdManager(context);
    }

    public static DeeplinkEventLogger createDeeplinkLogger(@NonNull Context context) {
        return new DeeplinkEventLogger(context);
    }
}
