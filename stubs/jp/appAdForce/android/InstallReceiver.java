// Stands in for the install receiver of an outside ad-measurement SDK (jp.appAdForce.android), which is
// not served: it keeps the install referrer the store sent, as the SDK does for attributing the install.
package jp.appAdForce.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {
    /** The SDK's own preference file and the key the referrer is kept under. */
    public static final String PREFS = "app_adforce";
    public static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).apply();
        }
    }
}
