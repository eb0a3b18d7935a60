/*
 * Copies each received page title onto the authorization screen. Once the web view client has set
 * the activity's loadFailed flag, later titles are ignored, so the network error view keeps the
 * screen's title.
 */
package jp.co.weltalin.yconnect.sso.api.authorization;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Browser-chrome events of {@link AuthorizationWebview}: the page title becomes the screen title.
 */
class AuthorizationWebChromeClient extends WebChromeClient {

    private final AuthorizationWebview activity;

    AuthorizationWebChromeClient(AuthorizationWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && !activity.loadFailed) {
            activity.setTitle(title);
        }
    }
}
