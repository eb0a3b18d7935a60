package jp.co.weltalin.yconnect.sso.api.authorization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Page events of {@link AuthorizationWebview}: shows the progress while a page loads, the network
 * error view when the main page fails, and ends the screen when the server redirects to the
 * redirect URI, with the "code" (RESULT_OK) or the "error" (RESULT_CANCELED).
 */
class AuthorizationWebViewClient extends WebViewClient {

    private static final String TAG = AuthorizationWebViewClient.class.getSimpleName();

    private final AuthorizationWebview activity;

    AuthorizationWebViewClient(AuthorizationWebview activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    private boolean handleUrl(String url) {
        String redirectUri = activity.authManager.redirectUri;
        if (StringUtils.isEmpty(redirectUri) || !url.startsWith(redirectUri)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        Intent result = new Intent();
        if (!StringUtils.isEmpty(code)) {
            result.putExtra("code", code);
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            YLog.i(TAG, "authorization error: " + uri.getQueryParameter("error"));
            result.putExtra("error", uri.getQueryParameter("error"));
            activity.setResult(Activity.RESULT_CANCELED, result);
        }
        activity.finish();
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.sendStartMessage();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.sendStopMessage();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failed page load counts; a failed image or script leaves the page up.
        if (request.isForMainFrame()) {
            YLog.e(TAG, "load error: " + error.getDescription());
            activity.loadFailed = true;
            activity.sendStopMessage();
            activity.showNetworkError();
        }
    }
}
