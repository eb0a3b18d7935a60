/*
 * Tries a one-tap login with the token and snonce passed in the intent, and falls back to the full
 * SSO login controller when that is not possible. One-tap results come back through
 * OneTapListener. An interaction_required error or an error-string failure restarts the full login
 * with an empty prompt. A relogin request restarts it with prompt none. Any other failure notifies
 * the manager and finishes. loginFlow is set only by the fallback, and its WebView is what
 * onDestroy tears down and what the back key navigates.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.sdk.R;

import jp.co.weltalin.yconnect.core.util.YLog;
import onetap.OneTapListener;
import onetap.OneTapLoginHelper;

public class OneTapLoginActivity extends BaseLoginActivity implements OneTapListener {

    private static final String TAG4 = OneTapLoginActivity.class.getSimpleName();

    SSOLoginController loginFlow;

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.REQUEST_LOGIN;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getApplicationContext();
        OneTapLoginHelper helper = new OneTapLoginHelper();

        Intent intent = getIntent();
        String token = intent.getStringExtra("token");
        String snonce = intent.getStringExtra("snonce");

        // Both extras are required; if either is missing, the one-tap helper is never used.
        // Otherwise the snonce is stored on the manager before the helper starts.
        if (snonce == null || token == null) {
            YLog.warn(TAG4, "1tap fail. sharedIdToken is nothing.");
            startLogin("");
        } else {
            YJLoginManager.getInstance().setSnonce(snonce);
            helper.setListener(this);
            helper.startOneTapLogin(this, token, snonce, getLoginTypeDetail());
        }
    }

    @Override
    public void onLoginCompleted() {
        // The app hears the outcome through the manager's listener.
        SSOLoginEventNotifier notifier = YJLoginManager.getInstance().getNotification();
        if (notifier != null) {
            notifier.notifyLoginSuccess(getLoginTypeDetail());
        }
        completeLoginWithoutMessage(true, true);
    }

    @Override
    public void onFailure(@NonNull YJLoginException e) {
        // interaction_required means the user must act, so the full login is shown with an empty
        // prompt instead of reporting a failure.
        if ("interaction_required".equals(e.getErrorCode())) {
            startLogin("");
        } else {
            SSOLoginEventNotifier notifier = YJLoginManager.getInstance().getNotification();
            if (notifier != null) {
                notifier.notifyLoginFailure(getLoginTypeDetail());
            }
            completeLoginWithoutMessage(true, false);
        }
    }

    @Override
    public void onReloginRequested() {
        startLogin("none");
    }

    @Override
    public void onFailure(String errorResponse) {
        Toast.makeText(this, "ログインできませんでした", Toast.LENGTH_LONG).show();
        startLogin("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }

        // A WebView must be removed from the view tree before destroy, so it is detached first.
        // Loading is stopped, caches, form data and history are cleared, and its clients are unset
        // before that call.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        // cleanup webview
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
    }

    private WebView getWebView() {
        WebView webView = null;
        if (loginFlow != null) {
            webView = loginFlow.getWebView();
        }
        return webView;
    }

    private void startLogin(@NonNull String prompt) {
        loginFlow = new SSOLoginController(this, this, prompt, getLoginTypeDetail());
        loginFlow.startLogin();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = getWebView();
            // With no WebView, as happens before any fallback login, false is returned without
            // calling the superclass.
            if (webView == null) {
                return false;
            }

            // When the WebView has history, the back key is consumed. It goes back a page if the
            // view with id q is missing or not visible; otherwise the activity finishes. Without
            // history, default handling applies.
            if (webView.canGoBack()) {
                View actionbar = findViewById(R.id.q);
                if (actionbar == null || actionbar.getVisibility() != View.VISIBLE) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
