/*
 * Process-wide holder of the application context and a DeferredDataAccessor, which forwards
 * deferred-link events and redirect updates to that accessor. getInstance fills the single
 * instance on its first call only; later calls return it unchanged and ignore their arguments.
 * sendEvent and updateEvent both run under the shared lock, so their accessor calls never overlap.
 */
package jp.co.weltalin.approach;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.weltalin.approach.accessor.DeferredDataAccessor;

public class ApproachManager {
    private static ApproachManager instance = new ApproachManager();
    private static Object lock = new Object();
    private Context appContext = null;
    private DeferredDataAccessor dataAccessor = null;
    private CancelListener listener = null;


    private ApproachManager() {
    }

    public static ApproachManager getInstance(@NonNull Context context,
                                              @NonNull DeferredDataAccessor dataAccessor) {
        synchronized (ApproachManager.lock) {
            // appContext doubles as the initialised flag: once it is set, later contexts and
            // accessors are dropped.
            if (ApproachManager.instance.appContext == null) {
                ApproachManager.instance.appContext = context.getApplicationContext();
                ApproachManager.instance.dataAccessor = dataAccessor;
            }
        }
        return ApproachManager.instance;
    }

    public void sendEvent(@NonNull String url, @NonNull Integer code, @NonNull String appId) {
        synchronized (ApproachManager.lock) {
            // Adds this app's package name to the caller's url, status code and app id.
            dataAccessor.openDeferredLink(url, appContext.getPackageName(), code, appId);
        }
    }

    public void updateEvent(String url, String redirectUrl, String itunesUrl){
        synchronized (ApproachManager.lock) {
            dataAccessor.registerRedirect(url, redirectUrl, itunesUrl);
        }
     }

    public void clearListener(){
        listener = null;
    }

    public CancelListener getListener() {
        return listener;
    }

    public void storeDeeplink(String deeplinkId, String originalUrl) {
        dataAccessor.registerDeferred(deeplinkId, originalUrl);
    }

}
