/*
 * Handles a launch through a URI without showing a screen of its own: it sends the intent's data
 * URI to a matching in-app screen, or to NavigationActivity when nothing matches, then finishes.
 * onCreate records the referrer and launch tracking and may begin a login through
 * OldYConnect.handleLoginUri, which sets loginPending. While that is set, onResume leaves routing
 * and finishing to loginListener. For deferred URIs onResume can start a login for a result, and
 * onActivityResult routes only if the user is then logged in or the URI is deferred. Routing reads
 * getIntent(), so onNewIntent swaps in the newest intent before onResume runs.
 */
package jp.co.weltalin.android.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.ToAppTracker;
import app.logging.LifecycleTracker;
import jp.co.weltalin.android.news.libs.approach.NewsApproach;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.SchemeUtil;
import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.libs.tools.UrlRouterExt;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.app.adjust.NewsAdjust;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;

public class InvisibleActivity extends Activity {
    /**
     * Set in onCreate from handleLoginUri's return value. While true, onResume neither routes nor
     * finishes, and loginListener does both instead.
     */
    private boolean loginPending;
    private final YConnectListener loginListener = new YConnectListener() {
        @Override
        public void onLoginResult(boolean success) {
            // Reads the current intent when the callback fires, so a URI delivered through
            // onNewIntent is the one that gets routed.
            Uri uri = getIntent().getData();
            routeUri(uri);
            finish();
        }
    };

    /**
     * ADJUSTに記録用.
     */
    private void trackAdjust() {
        Uri uri = getIntent().getData();
        NewsAdjust.handleOpenUrl(getApplicationContext(), uri);
    }

    /**
     * Tries three ways in order and stops at the first one that gives an intent. An https URI
     * first goes to the UrlRouterExt mapping, then any scheme goes to UrlRouter, and last comes
     * NavigationActivity in a new task with CLEAR_TOP.
     */
    protected void routeUri(Uri uri) {
        if (TextUtils.equals(uri.getScheme(), "https")) {
            Intent intent = UrlRouterExt.INSTANCE.createIntentForUri(getApplicationContext(), uri);
            if (intent != null) {
                startActivity(intent);
                return;
            }
        }

        Intent routedIntent = UrlRouter.resolveIntent(getApplicationContext(), uri);
        if (routedIntent != null) {
            // Only the UrlRouter path sets should_home_up; the https mapping and the home fallback
            // start their intents without it.
            routedIntent.putExtra("should_home_up", true);
            startActivity(routedIntent);
            return;
        }
        Intent homeIntent;
        if (!SchemeUtil.isValidSchemeUri(uri)) {
            homeIntent = new Intent(this, NavigationActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            return;
        }
        homeIntent = new Intent(this, NavigationActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = getIntent().getData();
        // requestCode and resultCode are ignored; the decision rests only on
        // OldYConnect.isLoggedIn and NewsApproach.isDeferred, and the activity finishes either
        // way.
        if (OldYConnect.isLoggedIn(this) || NewsApproach.isDeferred(uri)) {
            routeUri(uri);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 履歴から起動された場合はSplashActivityを立ち上げ
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // Relaunches with the MAIN action and LAUNCHER category, as the launcher icon does,
            // and returns before the URI is read, so a link kept in recents is not routed again.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            startActivity(intent);
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        LoginStatus status = new LoginStatus();
        // When the user logged out on purpose, the URI is not handed to login handling, so
        // loginPending stays false and onResume routes right away.
        if (!status.isLogoutByUser()) {
            loginPending = OldYConnect.handleLoginUri(this, uri, this.loginListener);
        }
        String refer = NewsApproach.getReferer(uri);
        if (!TextUtils.isEmpty(refer)) {
            LifecycleTracker.trackReferrer(refer);
        }

        NewsApproach.handleLaunchIntent(this);
        if (SchemeUtil.isValidSchemeUri(uri)) {
            ToAppTracker.trackToApp(this, uri);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because onResume, onActivityResult and loginListener
        // all read getIntent().getData().
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the loginPending check, so the opened URL is recorded even
        // while routing waits for login.
        trackAdjust();
        if (loginPending) {
            return;
        }
        Uri uri = getIntent().getData();
        // Deferred URIs are never routed here. If zero-tap login is needed, a login screen is
        // started for a result, the zero-tap flag is set, and the activity stays open until
        // onActivityResult.
        if (NewsApproach.isDeferred(uri)) {
            LoginStatus status = new LoginStatus();
            if (status.needsZeroTapLogin()) {
                startActivityForResult(OldYConnect.getLoginIntent(), 600);
                status.setZeroTapLoginFlag(true);
                return;
            }
            // Otherwise the deferred URI is dropped and the activity finishes without routing.
            NewsLog.logInfo(getClass().getSimpleName(), "finish. zero tap login was not executed.");
        } else {
            NewsLog.logDebug(getClass().getSimpleName(), "launch From Uri : " + uri);
            routeUri(uri);
        }
        finish();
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
}
