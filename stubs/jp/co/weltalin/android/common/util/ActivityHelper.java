// Stands in for the in-house common library's ActivityHelper (not published): asks the user to
// agree to the terms of use and reports the answer.
package jp.co.weltalin.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;

import jp.co.weltalin.android.news.R;

public final class ActivityHelper {

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }

    private ActivityHelper() {
    }

    public static void showAgreement(Activity activity, AgreementListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app20_agreement_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onAgree())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onDisagree())
                .setOnCancelListener(dialog -> listener.onDisagree())
                .show();
    }
}
