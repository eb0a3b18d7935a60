/*
 * Turns one login page load into a single call on a LoginCallback. A navigation to the custom URI
 * scheme yields onAuthorized, or an error if parsing fails. Any load error, SSL error not ignored
 * by the policy, or the 10-second timeout yields onError(null). Setting the finished flag, and
 * nulling the callback after delivery, stop later events from reporting again. The constructor
 * must run on a thread with a Looper, because it schedules the timeout with a plain Handler.
 */
package login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oauth2.AuthorizationException;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;
import jp.co.weltalin.yconnect.sso.SslErrorPolicy;

import log.SdkLog;

class LoginWebViewClient extends WebViewClient {
    private static final String TAG = LoginWebViewClient.class.getSimpleName();
    private LoginCallback callback;
    private boolean finished;
    private YJLoginManager loginManager = YJLoginManager.getInstance();
    /**
     * Runs 10000 ms after construction. If no outcome has been reached by then, finished is still
     * false and the attempt ends with onError(null); after a success or a failure it does nothing.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                finished = true;
                SdkLog.error(getTag(), "An unexpected error or timeout erorr has occurred.");
                notifyFailure(null);
            }
        }
    };

    public LoginWebViewClient(final LoginCallback callback) {
        this.callback = callback;
        finished = false;
        new Handler().postDelayed(timeoutTask, 10000);
    }

    /**
     * finished has already been set by onPageStarted before this runs, so the timeout and error
     * callbacks skip afterwards.
     */
    private void notifySuccess(@NonNull final AuthorizationResult result) {
        callback.onAuthorized(result);
        callback = null;
    }

    /**
     * finished is set before calling out, so the timeout and later errors return early.
     */
    private void notifyFailure(@Nullable final String errorMessage) {
        finished = true;
        callback.onError(errorMessage);
        callback = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Loading is halted on the grant page, and on any page once the attempt has finished.
        if (url.startsWith("https://yjapp.auth.login.weltalin.co.jp/yconnect/v2/grant")) {
            // do not load
            view.stopLoading();
        }
        if (finished) {
            view.stopLoading();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Success means a navigation starts with the prefix from loginManager.getCustomUriScheme(). finished is set
        // before parsing, so a parse error still counts as the single outcome.
        String currentHost = loginManager.getCustomUriScheme();

        // success
        if (currentHost != null && url.startsWith(currentHost) && !finished) {
            finished = true;
            try {
                String savedNonce = loginManager.getNonce();
                final AuthorizationResult result = LoginActivity.parseAuthorizationResult(Uri.parse(url),
                        currentHost, savedNonce);
                notifySuccess(result);
            } catch (final AuthorizationException e) {
                notifyFailure(e.getError());
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (finished) {
            return;
        }

        notifyFailure(null);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (finished) {
            return;
        }

        // When SslErrorPolicy.shouldIgnoreSslError(handler) returns true, nothing is reported. Every other SSL error ends the
        // attempt.
        if (SslErrorPolicy.shouldIgnoreSslError(handler)) return;

        // SSL Errorを無視しなかったら終わる。
        notifyFailure(null);
    }

    /**
     * This newer overload reports failures of any request, not only the main frame, and each one
     * ends the attempt.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (finished) {
            return;
        }
        notifyFailure(null);
    }

    static String getTag() {
        return TAG;
    }
}
