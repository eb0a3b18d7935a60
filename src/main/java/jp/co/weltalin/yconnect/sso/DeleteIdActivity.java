package jp.co.weltalin.yconnect.sso;

import android.app.Activity;
import android.os.Bundle;

import jp.co.weltalin.yconnect.YJLoginManager;

import app.logout.LogoutCallback;

/**
 * Deletes the current yid from this device without showing anything: its session is logged out and
 * its stored data removed, onDeleteIDSuccess is posted on success. Finishes with RESULT_OK on
 * success, RESULT_CANCELED on failure or when nobody is logged in.
 */
public class DeleteIdActivity extends Activity {

    private static DeleteIdActivity sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = this;
        if (savedInstanceState != null) {
            return;
        }
        final YJLoginManager loginManager = YJLoginManager.getInstance();
        String yid = loginManager.getCurrentYid(this);
        if (yid == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        loginManager.logout(this, yid, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                SSOLoginEventNotifier notification = loginManager.getNotification();
                if (notification != null) {
                    notification.notifyDeleteIdSuccess();
                }
                finishCurrent(RESULT_OK);
            }

            @Override
            public void onLogoutFailure() {
                finishCurrent(RESULT_CANCELED);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    private static void finishCurrent(int resultCode) {
        DeleteIdActivity activity = sCurrent;
        if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }
}
