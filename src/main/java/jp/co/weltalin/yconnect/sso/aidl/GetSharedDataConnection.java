/*
 * Each connection reads one package's data through a blocking getSharedData call on the binder it
 * is given. It then counts itself off the activity's shared boundCount and asks the activity to
 * finish once it holds data or no bound service is left to answer.
 */
package jp.co.weltalin.yconnect.sso.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedData;

/**
 * Connection to one package's SharedDataService: reads its shared data once connected. The first
 * non-null data ends the activity; when every bound service has answered with none, it ends with
 * null.
 */
public class GetSharedDataConnection implements ServiceConnection {

    private static final String TAG = GetSharedDataConnection.class.getSimpleName();

    private final Context context;
    private final GetSharedDataActivity activity;

    public GetSharedDataConnection(Context context, GetSharedDataActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        YLog.d(TAG, "connected: " + name.getPackageName() + " from " + context.getPackageName());
        // Stays null when the remote call throws RemoteException, so a failing service counts the
        // same as one that has no data.
        SharedData data = null;
        try {
            data = ISharedDataService.Stub.asInterface(service).getSharedData();
        } catch (RemoteException e) {
            YLog.e(TAG, "getSharedData failed: " + e.getMessage());
        }
        int remaining;
        // Every connection of the activity decrements the same boundCount, and the lock on the
        // activity makes the decrement and the read one step. For example, with a count of 2, a
        // first null answer leaves 1 and the activity waits; the second leaves 0 and the activity
        // finishes with null.
        synchronized (activity) {
            remaining = --activity.boundCount;
        }
        // Data ends the wait at once, whatever the count; null ends it only when this was the last
        // answer.
        if (data != null || remaining <= 0) {
            activity.finishWithData(data);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        YLog.d(TAG, "disconnected: " + name.getPackageName());
    }
}
