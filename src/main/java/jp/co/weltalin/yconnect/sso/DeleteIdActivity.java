package jp.co.weltalin.yconnect.sso;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.sso.logout.LogoutInvisibleActivity;

/**
 * Deletes the current yid from this device without showing anything: its session is logged out and
 * its stored data removed as LogoutInvisibleActivity does, then onDeleteIDSuccess is posted. Finishes
 * with RESULT_OK on success, RESULT_CANCELED on failure or when nobody is logged in.
 */
public class DeleteIdActivity extends LogoutInvisibleActivity {

    @Override
    protected void onLogoutSucceeded() {
        SSOLoginEventNotifier notification = YJLoginManager.getInstance().getNotification();
        if (notification != null) {
            notification.notifyDeleteIdSuccess();
        }
    }
}
