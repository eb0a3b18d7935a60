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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLogoutFailure() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
