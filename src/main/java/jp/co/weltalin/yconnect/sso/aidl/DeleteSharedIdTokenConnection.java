/*
 * Binds to one other app's shared data service, asks it once to clear its shared data, and then
 * tells the activity to finish with success. A failed remote call is only logged, so the activity
 * is told to finish either way.
 */
package jp.co.weltalin.yconnect.sso.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;

/**
 * Connection to one package's SharedDataService: clears its shared data once connected, then
 * reports to the activity.
 */
public class DeleteSharedIdTokenConnection implements ServiceConnection {

    private static final String TAG = DeleteSharedIdTokenConnection.class.getSimpleName();

    private final Context context;
    private final DeleteSharedIdTokenActivity activity;

    public DeleteSharedIdTokenConnection(Context context, DeleteSharedIdTokenActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        YLog.d(TAG, "connected: " + name.getPackageName() + " from " + context.getPackageName());
        try {
            ISharedDataService.Stub.asInterface(service).clearSharedData();
        } catch (RemoteException e) {
            YLog.e(TAG, "clearSharedData failed: " + e.getMessage());
        }
        activity.finishOk();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logged; if the service goes away before onServiceConnected runs, finishOk is never
        // called from this connection.
        YLog.d(TAG, "disconnected: " + name.getPackageName());
    }
}
