/*
 * Hosts two login helpers. A static parser turns a redirect Uri into an AuthorizationResult, and
 * loadAuthPage sets up a hidden WebView on a given activity whose navigation is handled by a
 * LoginWebViewClient bound to the stored callback. LoginController and LoginWebViewClient both
 * call the parser once a navigation reaches the custom URI scheme. detachCallback clears the
 * stored callback.
 */
package login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.yconnect.core.oauth2.AuthorizationException;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;

import auth.AuthorizationResponseParser;
import log.SdkLog;
import util.UserAgentBuilder;

@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends FragmentActivity {
    private static final String TAG = "b";
    private LoginCallback callback;

    public LoginActivity(final LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * parse AuthorizationResult
     *
     * @param intentUri   intent url
     * @param redirectUri redirect url
     * @param nonce       nonce value
     * @return {@link AuthorizationResult}
     * @throws AuthorizationException if an error occurs
     */
    @NonNull
    public static AuthorizationResult parseAuthorizationResult(@NonNull final Uri intentUri,
                                                               @NonNull String redirectUri,
                                                               @NonNull String nonce) throws AuthorizationException {
        // An AuthorizationException raised while parsing propagates to the caller. In
        // LoginController and LoginWebViewClient it becomes an error callback carrying
        // e.getError().
        final AuthorizationResponseParser authorizationParser
                = new AuthorizationResponseParser(intentUri, redirectUri, nonce);
        final String approvalCode = authorizationParser.getApprovalCode();
        final String state = authorizationParser.getState();
        // The third constructor argument is taken from getIdToken.
        final String resultNonce = authorizationParser.getIdToken();

        return new AuthorizationResult(approvalCode, state, resultNonce);
    }

    /**
     * The activity's content is replaced with the login layout. If that layout has no WebView, the
     * callback receives onError(null) and nothing is loaded.
     */
    public void loadAuthPage(@NonNull final Activity activity, @NonNull final Uri uri) {
        activity.setContentView(R.layout.appsso_login_webview);
        LoginWebViewClient loginWebViewClient = new LoginWebViewClient(callback);
        WebView webView = activity.findViewById(R.id.appsso_login_webview_view);
        if (webView == null) {
            SdkLog.error(TAG, "webView is null");
            callback.onError(null);
            return;
        }

        // The client, JavaScript, cookie and user-agent settings are applied before loadUrl at the
        // end, so the first request already uses them.
        webView.setWebViewClient(loginWebViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        jp.co.weltalin.yconnect.data.util.CookieUtil.acceptThirdPartyCookies(webView, true);
        webView.clearCache(true);

        String userAgent = UserAgentBuilder.build(activity);  // customize useragent
        webView.getSettings().setUserAgentString(userAgent);

        // The WebView stays GONE while loading; the outcome reaches the caller only through the
        // LoginWebViewClient's callback.
        webView.setVisibility(View.GONE);
        webView.loadUrl(uri.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates a WebView that is never added to a layout, enables third-party cookies on it and
        // resumes WebView timers. resumeTimers acts on all WebViews in the process, not just this
        // one.
        WebView wv = new WebView(this);
        jp.co.weltalin.yconnect.data.util.CookieUtil.acceptThirdPartyCookies(wv, true);
        wv.resumeTimers();
    }

    public void detachCallback() {
        callback = null;
    }

}
