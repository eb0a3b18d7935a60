/*
 * Binds to the shared-data service in every package returned by PackageUtil.getPackageList and
 * hands each connection this activity, which gives it access to finishOk. If no bind succeeds, the
 * activity ends at once with RESULT_CANCELED. Otherwise it waits for finishOk, which ends it with
 * RESULT_OK. The finished flag, guarded by the activity's monitor, lets finishOk and onDestroy
 * unbind the connection list only once between them.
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
import jp.co.weltalin.yconnect.sdk.SharedDataService;

public class DeleteSharedIdTokenActivity extends FragmentActivity {

    String logTag = DeleteSharedIdTokenActivity.class.getSimpleName();

    /**
     * Counts successful bindService calls. With three packages of which two bind, it ends at 2 and
     * the activity stays open waiting for a result.
     */
    int boundCount = 0;

    private boolean finished ;

    private List<DeleteSharedIdTokenConnection> connections;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finished = false;

        List<String> packages = PackageUtil.getPackageList(this.getApplicationContext());

        connections = new ArrayList<DeleteSharedIdTokenConnection>();
        for (String p: packages) {
            DeleteSharedIdTokenConnection conn = new DeleteSharedIdTokenConnection(this, this);
            Intent intent = new Intent();
            intent.setClassName(p, SharedDataService.class.getName());
            if (bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                boundCount++;
            }
            connections.add(conn);
        }

        if (boundCount == 0) {
            YLog.e(logTag, "bind service error.");
            for (DeleteSharedIdTokenConnection con : connections) {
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
            // Skipped when finishOk has already unbound everything, or when onCreate bound nothing
            // and already finished.
            if (!finished && connections != null && boundCount > 0) {
                finished = true;
                for (DeleteSharedIdTokenConnection con : connections) {
                    unbindService(con);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Synchronized with onDestroy on this activity. A second call finds finished set, so it
     * neither unbinds again nor sets a second result.
     */
    final synchronized void finishOk() {
        if (!finished) {
            finished = true;
            for (DeleteSharedIdTokenConnection con : connections) {
                unbindService(con);
            }
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
