package jp.co.weltalin.android.news.libs.tracking;

import android.content.Context;
import android.text.TextUtils;

import app.logging.LifecycleTracker;

/**
 * Logs the referrer the app was reached with: a widget's rdsig, a launch link's rdsig or the store's
 * install referrer. Callers may pass null or empty when there is none; nothing is logged then.
 */
public class ReferrerTracker {
    public static void track(Context context, String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            LifecycleTracker.trackReferrer(referrer);
        }
    }
}
