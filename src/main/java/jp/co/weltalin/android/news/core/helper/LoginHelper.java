package jp.co.weltalin.android.news.core.helper;

import android.app.Activity;
import android.content.Context;

import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;

/**
 * The login steps of the legacy top screen that OldYConnect has no call for: a login request left
 * pending for the next start (kept in preferences), the login screen started for a result, and the
 * token checks on a fresh start and on each resume. dismiss() forgets the request that is waiting for its result.
 */
public class LoginHelper {
    private static final String NAME = "login_request";
    private static int requestCode = 0;

    private LoginHelper() {
    }

    public static boolean hasPendingRequest(Context context) {
        return new Preferences(context, NAME).getBoolean("pending", false);
    }

    public static void setPendingRequest(Context context, boolean pending) {
        new Preferences(context, NAME).putBoolean("pending", pending);
    }

    /** Opens the login screen unless a request already waits for its result. */
    public static void startRequest(Activity activity, int code) {
        if (requestCode != 0) {
            return;
        }
        requestCode = code;
        activity.startActivityForResult(OldYConnect.getLoginIntent(), code);
    }

    /** On a fresh start (or when forced) a logged-in user's token is refreshed if it has expired. */
    public static void check(Activity activity, boolean freshStart, boolean force) {
        if ((freshStart || force) && OldYConnect.isLoggedIn(activity)) {
            OldYConnect.refreshTokenIfNeeded(activity, force);
        }
    }

    /** On each resume a logged-in user's token is moved to the current data version when it needs that. */
    public static void update(Activity activity) {
        if (OldYConnect.isLoggedIn(activity)) {
            OldYConnect.upgradeTokenIfNeeded(activity);
        }
    }

    public static void dismiss() {
        requestCode = 0;
    }
}
