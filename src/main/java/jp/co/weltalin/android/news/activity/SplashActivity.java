/*
 * Chooses the first screen at launch. onCreate inflates the splash layout and applies the saved
 * orientation. onPostCreate then either starts an OldYConnect token upgrade or routes straight to
 * the tutorial or NavigationActivity. onActivityResult routes the same way whatever the result.
 * Each route finishes the splash, so it does not stay on the back stack.
 */
package jp.co.weltalin.android.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.logging.LifecycleTracker;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.tutorial.TutorialActivity;

public class SplashActivity extends Activity {
    private void openNavigation() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
        finish();
    }

    private void routeFirstScreen() {
        // TutorialActivity.Companion.shouldShow decides. Both targets are started with the VIEW
        // action.
        if (TutorialActivity.Companion.shouldShow(this)) {
            openTutorial();
        } else {
            openNavigation();
        }
    }

    private void openTutorial() {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setRequestedOrientation(new OrientationSetting(getApplicationContext()).getNormalizedOrientation());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (OldYConnect.needsTokenUpgrade(this)) {
            OldYConnect.startTokenUpgrade(this);
        } else {
            routeFirstScreen();
        }
        // Runs on both branches, after the upgrade or the routing has started.
        AppUtil.initialize(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onActivityStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode, resultCode and data and does not call super; any result leads to
        // the same first-screen choice.
        routeFirstScreen();
    }
}
