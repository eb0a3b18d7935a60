/*
 * Sends one SharedData value to another package's service: once the binder arrives it calls
 * updateSharedData on it, then tells the activity to finish with an OK result.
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
 * Connection to one package's SharedDataService: hands it the shared data once connected, then
 * reports to the activity.
 */
public class SaveSharedDataConnection implements ServiceConnection {

    private static final String TAG = SaveSharedDataConnection.class.getSimpleName();

    private final Context context;
    /**
     * Held from construction and sent as is; the connection never reads or changes it.
     */
    private final SharedData sharedData;
    private final SaveSharedDataActivity activity;

    public SaveSharedDataConnection(Context context, SharedData sharedData, SaveSharedDataActivity activity) {
        this.context = context;
        this.sharedData = sharedData;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        YLog.d(TAG, "connected: " + name.getPackageName() + " from " + context.getPackageName());
        // A RemoteException is only logged, so finishOk below runs whether or not the update
        // reached the service. The activity finishes the same way in both cases, and the failure
        // is visible only in the log.
        try {
            ISharedDataService.Stub.asInterface(service).updateSharedData(sharedData);
        } catch (RemoteException e) {
            YLog.e(TAG, "updateSharedData failed: " + e.getMessage());
        }
        activity.finishOk();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        YLog.d(TAG, "disconnected: " + name.getPackageName());
    }
}
