package jp.co.weltalin.yconnect.sso.logout;

import android.app.Activity;
import android.os.Bundle;

import jp.co.weltalin.yconnect.YJLoginManager;

import app.logout.LogoutCallback;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Logs the current yid out without showing anything and finishes with RESULT_OK on success,
 * RESULT_CANCELED on failure or when nobody is logged in.
 */
public class LogoutInvisibleActivity extends Activity {
    private static final String TAG = LogoutInvisibleActivity.class.getSimpleName();

    private static LogoutInvisibleActivity sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = this;
        // The logout already started before a recreation reports to the current instance.
        if (savedInstanceState != null) {
            return;
        }
        YJLoginManager loginManager = YJLoginManager.getInstance();
        String yid = loginManager.getCurrentYid(this);
        if (yid == null) {
            YLog.warn(TAG, "No yid is logged in.");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        loginManager.logout(this, yid, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                onLogoutSucceeded();
                finishCurrent(RESULT_OK);
            }

            @Override
            public void onLogoutFailure() {
                finishCurrent(RESULT_CANCELED);
            }
        });
    }

    /** Runs once the logout succeeded, before the screen finishes. */
    protected void onLogoutSucceeded() {
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    private static void finishCurrent(int resultCode) {
        LogoutInvisibleActivity activity = sCurrent;
        if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }
}
