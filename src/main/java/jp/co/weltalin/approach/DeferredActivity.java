/*
 * Acts as a trampoline for the deferred fallback flow. On creation it checks that ApproachManager
 * has a cancel listener, then passes the fallbackUrl, expire and packageName extras on to
 * DeferredInvisibleActivity with request code 200. When the result arrives, the stopped flag set
 * in onStop decides whether the listener is told about a cancel: only a result that arrives before
 * this activity was ever stopped calls onCancel. Every path through onActivityResult ends in
 * finish.
 */
package jp.co.weltalin.approach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DeferredActivity extends Activity {

    private ApproachManager deferredManager;
    private boolean stopped;

    private void launchInvisible() {
        // Without a listener the invisible activity is not started.
        if (deferredManager.getListener() == null) {
            new StringBuilder().append("DeferredActivity ").append(this.hashCode());
            return;
        }
        String url = getIntent().getStringExtra("fallbackUrl");
        // A missing expire extra becomes 0, and missing strings pass on as null.
        int expire = getIntent().getIntExtra("expire", 0);
        String packageName = getIntent().getStringExtra("packageName");
        Intent intent = new Intent(getApplicationContext(), DeferredInvisibleActivity.class);
        intent.putExtra("fallbackUrl", url);
        intent.putExtra("expire", expire);
        intent.putExtra("packageName", packageName);
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
        // The request code 200 is the one checked in onActivityResult.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CancelListener listener = deferredManager.getListener();

        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
        // A result that arrives after a stop, or with no listener, just finishes; only an
        // unstopped activity with a listener calls onCancel.
        if (requestCode == 200 && stopped && listener == null) {
            new StringBuilder().append("DeferredActivity ").append(this.hashCode());
        } else {
            if (!stopped) {
                if (listener != null) {
                    new StringBuilder().append("DeferredActivity ").append(this.hashCode());
                    listener.onCancel();
                    // The listener is cleared after one notification, so a later result does not
                    // call it again.
                    deferredManager.clearListener();
                    finish();
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
        // A new manager comes from the factory on each creation, and launchInvisible needs it.
        deferredManager = ApproachFactory.createApproachManager(getApplicationContext());
        launchInvisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set once and never reset, because onRestart leaves it unchanged; every later result
        // counts as arriving after a stop.
        this.stopped = true;
        new StringBuilder().append("DeferredActivity ").append(this.hashCode());
    }
}
