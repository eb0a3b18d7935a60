/*
 * Refreshes the access token on a background task for OldYConnect.refreshTokenIfNeeded, which
 * checks the static refreshing flag first. The flag is raised at the start of doInBackground and
 * cleared after the refresh attempt.
 */
package jp.co.weltalin.android.news.libs.ylogin;

import android.app.Activity;
import android.content.Context;

import jp.co.weltalin.android.news.libs.tools.NewsAsyncTask;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;

class YConnectRefresh extends NewsAsyncTask.OnNewsAsyncTaskListener<Void, Void> {
    private static boolean refreshing = false;
    private Context context;

    public YConnectRefresh(Context context) {
        this.context = context;
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public Void doInBackground(Void... voidArr) throws NewsAsyncTask.NewsAsyncTaskException {
        refreshing = true;
        Context context = this.context;
        if (context == null) {
            return null;
        }
        try {
            OldYConnect.refreshToken(context);
        } catch (RefreshTokenException e) {
            NewsLog.logWarning(OldYConnect.class.getSimpleName(), "error=" + e.getError() + ", error_description=" + e.getErrorDescription());
            // When the error needs a new login and the task was given an activity that still
            // exists, reauthentication starts there. With any other context, the error is only
            // logged.
            if (e.needsLogin() && (this.context instanceof Activity)) {
                Activity activity = (Activity) this.context;
                if (!activity.isDestroyed()) {
                    OldYConnect.startReauthentication(activity);
                }
            }
        } catch (Exception e2) {
            // Other exceptions are logged and swallowed, so the flag is still cleared.
            NewsLog.logException(e2);
        }
        refreshing = false;
        return null;
    }
}
