/*
 * Schedules, cancels and runs a repeating refresh request sent over the Wearable API. The static
 * helpers manage an AlarmManager alarm whose PendingIntent starts this IntentService. Each start
 * is handled on the worker thread by connecting, sending one request on the refresh path and
 * disconnecting.
 */
package jp.co.weltalin.android.news.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.news.config.RefreshPaths;
import jp.co.weltalin.android.news.util.RefreshRequester;

public class RefreshService extends IntentService {
    private static final String TAG = RefreshService.class.getSimpleName();
    /**
     * The refresh path constant doubles as the action passed to RefreshRequester.
     */
    private static final String REFRESH_ACTION = RefreshPaths.REFRESH_PATH;

    private GoogleApiClient apiClient;

    public RefreshService() {
        super("RefreshService");
    }

    public static final void startRefresh(Context context) {
        context.startService(new Intent(context, RefreshService.class));
    }

    public static final void scheduleRefresh(Context context, long period) {
        // Request code 0x21 and an equal intent let cancelRefresh match this PendingIntent.
        // Setting the alarm again with it replaces the earlier alarm rather than adding a second
        // one.
        PendingIntent pi = PendingIntent.getService(context, 0x21, new Intent(context, RefreshService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Trigger time 0 on the elapsed-time clock is already past, so the first refresh fires at
        // once and then repeats every period milliseconds.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, period, pi);
    }

    public static final void cancelRefresh(Context context) {
        PendingIntent pi = PendingIntent.getService(context, 0x21, new Intent(context, RefreshService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The client is built in onCreate but used only inside this call, and disconnect() runs on
        // both branches before returning.
        apiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
        // If the connection does not complete within the second, no request is sent for this
        // start.
        if(apiClient.isConnected()) {
            RefreshRequester.request(apiClient, REFRESH_ACTION);
        }
        apiClient.disconnect();
    }
}
