/*
 * Asks the user to confirm logging the current yid out and turns the choice into the activity
 * result. onCreate builds the dialog. The positive button starts the logout, and the logout
 * callback later calls finishWith. Cancel, back and the optional neutral button call finishWith at
 * once with RESULT_CANCELED. finishWith is the shared exit that sets the result and then finishes.
 */
package jp.co.weltalin.yconnect.sso.logout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import jp.co.weltalin.yconnect.YJLoginManager;

import app.logout.LogoutCallback;

/**
 * Asks whether to log the current yid out. Logging out finishes with RESULT_OK, a failed logout or
 * cancel with RESULT_CANCELED. With the extra "enableLoginAnotherAccount" the dialog also offers
 * logging in with another account, which opens the login screen.
 */
public class ShowLogoutDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final YJLoginManager loginManager = YJLoginManager.getInstance();
        final String yid = loginManager.getCurrentYid(this);
        // With no logged-in yid there is nothing to confirm, so the screen closes with
        // RESULT_CANCELED before any dialog is built.
        if (yid == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(yid + "からログアウトしますか？")
                .setPositiveButton("ログアウト", (dialog, which) -> logout(loginManager, yid))
                .setNegativeButton("キャンセル", (dialog, which) -> finishWith(RESULT_CANCELED))
                .setOnCancelListener(dialog -> finishWith(RESULT_CANCELED));
        if (getIntent().getBooleanExtra("enableLoginAnotherAccount", false)) {
            builder.setNeutralButton("別のIDでログイン", (dialog, which) -> {
                Intent intent = loginManager.getSelectAccountLoginIntent(this);
                // The login screen starts in a new task. This screen then finishes with
                // RESULT_CANCELED, so the caller sees that no logout took place.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishWith(RESULT_CANCELED);
            });
        }
        builder.show();
    }

    private void logout(YJLoginManager loginManager, String yid) {
        loginManager.logout(this, yid, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                finishWith(RESULT_OK);
            }

            @Override
            public void onLogoutFailure() {
                finishWith(RESULT_CANCELED);
            }
        });
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
