/*
 * Collects shared data by binding to the shared-data service in every listed package, giving each
 * connection this activity so a result can come back through finishWithData. The first
 * finishWithData call unbinds all connections and returns the given SharedData under the extra key
 * "sharedData" with RESULT_OK. If no bind succeeds, the activity ends with RESULT_CANCELED. The
 * finished flag and the activity's monitor keep finishWithData and onDestroy from unbinding twice.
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

public class GetSharedDataActivity extends FragmentActivity {

    String logTag = GetSharedDataActivity.class.getSimpleName();

    int boundCount;

    private boolean finished ;

    private List<GetSharedDataConnection> connections;

    SharedData sd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        finished = false;

        List<String> packages = PackageUtil.getPackageList(this.getApplicationContext());

        // Reset here because this field, unlike in the sibling activities, has no initializer.
        boundCount = 0;

        connections = new ArrayList<GetSharedDataConnection>();
        for (String p: packages) {
            GetSharedDataConnection conn = new GetSharedDataConnection(this, this);
            // The intent carries the service class name both as its action and as the explicit
            // component in package p.
            Intent intent = new Intent(SharedDataService.class.getName());
            intent.setClassName(p, SharedDataService.class.getName());
            if (bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                boundCount++;
            }
            connections.add(conn);
        }

        if (boundCount == 0) {
            YLog.e(logTag, "bind service error.");
            for (GetSharedDataConnection con : connections) {
                unbindService(con);
            }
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
            // Runs only when the activity is destroyed before any result arrived and at least one
            // bind succeeded.
            if (!finished && connections != null && boundCount > 0) {
                finished = true;
                for (GetSharedDataConnection con : connections) {
                    unbindService(con);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Synchronized on the activity, so calls arriving together are serialized. Only the first
     * delivers its SharedData; later ones return without changing the result.
     */
    final synchronized void finishWithData(SharedData sharedData) {
        YLog.d(logTag, "onServiceFinished.");
        if (!finished) {
            finished = true;
            for (GetSharedDataConnection con : connections) {
                unbindService(con);
            }
            Intent intent = new Intent();
            intent.putExtra("sharedData", sharedData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
