/*
 * Reads the fallbackUrl, expire and packageName extras, sends them through
 * ApproachManager.sendEvent and finishes at once without setting a result.
 */
package jp.co.weltalin.approach;

import android.app.Activity;
import android.os.Bundle;

public class DeferredInvisibleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("fallbackUrl");
        int expire = getIntent().getIntExtra("expire", 0);
        String packageName = getIntent().getStringExtra("packageName");
        ApproachManager deferredManager = ApproachFactory.createApproachManager(getApplicationContext());
        deferredManager.sendEvent(url, expire, packageName);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
