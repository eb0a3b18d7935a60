/*
 * Pushes a SharedData object, read from the launching intent's "sharedData" extra, to the
 * shared-data service of every listed package. Each connection is built with that object and this
 * activity, and finishOk ends the activity with RESULT_OK after unbinding them all. A missing
 * value or no successful bind ends the activity with RESULT_CANCELED. The finished flag, guarded
 * by the activity's monitor, lets finishOk and onDestroy unbind only once.
 */
package jp.co.weltalin.yconnect.sso.aidl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.core.util.PackageUtil;
import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;

public class SaveSharedDataActivity extends FragmentActivity {

    String logTag = SaveSharedDataActivity.class.getSimpleName();

    int boundCount = 0;

    private boolean finished ;

    private List<SaveSharedDataConnection> connections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finished = false;

        Intent args = getIntent();

        // The launching intent must carry an extras bundle; only a missing "sharedData" value
        // inside it is handled below.
        SharedData sd = args.getExtras().getParcelable("sharedData");
        if (sd == null) {
            YLog.e(logTag, "sharedData is null.");
            if (connections != null) {
                for (SaveSharedDataConnection con : connections) {
                    unbindService(con);
                }
            }
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            // Returning skips the bind loop. connections stays null, so onDestroy has nothing to
            // unbind.
            return;
        }

        List<String> packages = PackageUtil.getPackageList(this.getApplicationContext());

        connections = new ArrayList<SaveSharedDataConnection>();
        for (String p: packages) {
            // Every connection receives the same SharedData instance together with this activity.
            SaveSharedDataConnection conn = new SaveSharedDataConnection(this, sd, this);
            Intent intent = new Intent();
            intent.setClassName(p, SharedDataService.class.getName());
            if (bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                boundCount++;
            }
            connections.add(conn);
        }

        // Reached when every bindService call returned false, for example when the package list is
        // empty.
        if (boundCount == 0) {
            YLog.e(logTag, "bind service error.");
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored.
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            // The connections != null check covers the early return for a missing extra.
            if (!finished && connections != null && boundCount > 0) {
                finished = true;
                for (SaveSharedDataConnection con : connections) {
                    unbindService(con);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Unbinds every connection before setting the result. Once finished is true, repeated calls do
     * nothing.
     */
    final synchronized void finishOk() {
        if (!finished) {
            finished = true;
            for (SaveSharedDataConnection con : connections) {
                unbindService(con);
            }
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
