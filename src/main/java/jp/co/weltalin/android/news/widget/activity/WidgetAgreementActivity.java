/*
 * Acts as a gate before a widget opens another screen: if an agreement is still required it hands
 * off to ActivityHelper.showAgreement with an AgreementCallback, otherwise it starts the requested
 * activity at once and finishes. The start and stop of this activity are reported to
 * LifecycleTracker.
 */
package jp.co.weltalin.android.news.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jp.co.weltalin.android.common.util.ActivityHelper;
import app.logging.LifecycleTracker;
import jp.co.weltalin.android.news.core.util.AgreementState;

public class WidgetAgreementActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (AgreementState.isAgreementRequired()) {
            ActivityHelper.showAgreement(this, new AgreementCallback(this));
        } else {
            launchStartActivity();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onStop(this);
    }

    /**
     * Starts nothing when there is no intent or the "key_start_activity" class name is null or
     * empty; any "key_bundle" extras are copied onto the new intent, and CLEAR_TOP removes
     * activities above the target if it is already in the task.
     */
    final void launchStartActivity() {
        if (getIntent() != null) {
            String s = getIntent().getStringExtra("key_start_activity");
            if (!TextUtils.isEmpty(s)) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClassName(this, s);

                Bundle bundle = getIntent().getBundleExtra("key_bundle");
                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                startActivity(intent);
            }
        }
    }
}
