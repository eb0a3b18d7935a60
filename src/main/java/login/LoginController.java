/*
 * Runs a login in a WebView inside the given activity and reports one outcome to a LoginCallback.
 * start loads the authorization URI and installs a WebViewClient that classifies each navigation.
 * A URL with the login manager's custom URI scheme is parsed into an AuthorizationResult, non-http
 * links and non-login hosts open in other apps, and load or SSL failures replace the page with an
 * error panel. Once the completed flag is set, later navigations and errors are ignored, and both
 * notify methods end in reset, which drops the callback and activity.
 */
package login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oauth2.AuthorizationException;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.LinearLayoutWithListener;
import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;
import jp.co.weltalin.yconnect.sso.ProgressHandler;
import jp.co.weltalin.yconnect.sso.SslErrorPolicy;

import log.SdkLog;
import util.LoginUrl;
import util.NetworkStatus;
import util.UserAgentBuilder;

@SuppressLint("SetJavaScriptEnabled")
public class LoginController {
    private static final String TAG = "e";

    /**
     * Receives message 1 from showProgress and 2 from hideProgress. It is bound to the activity in
     * the constructor and unbound in reset.
     */
    private ProgressHandler handler = new ProgressHandler();
    private YJLoginManager loginManager;
    private LinearLayoutWithListener linearLayout;
    private LoginCallback callback;
    private WebView webView;
    private Activity activity;
    /**
     * Set when a custom-scheme redirect, a passport error or a missing external app ends the
     * attempt. Once true, every WebViewClient callback below stops acting, and onPageFinished
     * halts any further load.
     */
    private boolean completed;

    public LoginController(FragmentActivity activity) {
        this.activity = activity;
       handler.setActivity(activity);
    }

    /**
     * Disables the tapped view for 1000 ms, so repeated taps within that second have no effect.
     * The Handler binds to the calling thread's Looper, which for click listeners is the main
     * thread.
     */
    private void disableButtonTemporarily(final View target) {
        target.setEnabled(false);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Clears the rotate listener, callback and activity references and unbinds the progress
     * handler, so a later notify reaches no one.
     */
    private void reset() {
        if (linearLayout != null) {
            linearLayout.clearRotateListener();
        }
        callback = null;
        activity = null;
        handler.setActivity(null);
    }

    /**
     * The callback is skipped if already null, and reset then runs in every case.
     */
    private void notifyError(@Nullable String message) {
        if (callback != null) {
            callback.onError(message);
        }
        reset();
    }

    private void notifySuccess(@NonNull AuthorizationResult result) {
        if (callback != null) {
            callback.onAuthorized(result);
        }
        reset();
    }

    /**
     * Opens the URL in another app in a new task. It throws ActivityNotFoundException when no app
     * handles the URL, which shouldOverrideUrlLoading turns into error panel 1.
     */
    private void openExternalUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }

    /**
     * Hides the WebView and shows the error panel, then fills it by code: 0 is a generic load
     * error, 1 a missing app with a store button, 2 an invalid certificate date with a
     * date-settings button, 999 offline. Any other code shows the panel with its texts untouched.
     * The cancel link is wired on every call and always ends the attempt with "network_error".
     */
    @SuppressLint("SetTextI18n")
    private void showErrorState(int errorCode) {
        final View errorRoot = activity.findViewById(R.id.appsso_login_error);

        final TextView errorTitle = activity.findViewById(R.id.appsso_login_error_title);
        final TextView errorMessage = activity.findViewById(R.id.appsso_login_error_message);
        final Button button = activity.findViewById(R.id.appsso_login_error_button);

        final TextView cancelRoot = activity.findViewById(R.id.appsso_login_error_cancel);
        cancelRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableButtonTemporarily(v);
                notifyError("network_error");
            }
        });

        webView.setVisibility(View.GONE);
        errorRoot.setVisibility(View.VISIBLE);

        switch (errorCode) {
            case 0:
                errorTitle.setText(R.string.appsso_login_error_title);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.appsso_login_error_message);
                break;

            case 2:
                errorTitle.setText(R.string.appsso_login_date_error_title);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.appsso_login_date_error_message);

                button.setVisibility(View.VISIBLE);
                button.setText(R.string.appsso_login_date_settings);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableButtonTemporarily(v);
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_DATE_SETTINGS);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                    }
                });
                break;

            // Unlike the other cases, this one sets only the title and the button and leaves the
            // message view's visibility as it was.
            case 1:
                errorTitle.setText(R.string.appsso_login_otp_missing_title);
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.appsso_login_open_store);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableButtonTemporarily(v);
                        try {
                            // Google Play ストアをインテントで呼び出してOTPアプリのページを開く
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // Opens the app's store page through the market scheme; when no app
                            // handles that scheme, a short toast is shown instead.
                            i.setData(Uri.parse("market://details?id=jp.co.weltalin.android.yjotp"));
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException notFoundException) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "Google Playストアを有効化してください。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case 999:
                //ネットワークオフライン状態のエラー
                errorTitle.setText(R.string.appsso_login_offline_title);
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.appsso_login_offline_message);
                break;

            default:
                break;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Authorization URIを用いてログイン認可画面(WebView)を起動する
     *
     * @param authorizationUri authorization uri
     * @param callback login callback
     */
    public void start(
            @NonNull final Uri authorizationUri, @NonNull LoginCallback callback) {
        // The callback is stored first so the early failures below can reach it through
        // notifyError.
        this.callback = callback;
        activity.setContentView(R.layout.appsso_login_webview);

        loginManager = YJLoginManager.getInstance();
        completed = false;

        SdkLog.debug(TAG, "Authorization uri:" + authorizationUri.toString());

        // If the layout lacks the WebView or the root layout, notifyError(null) ends the attempt
        // before anything loads.
        webView = activity.findViewById(R.id.appsso_login_webview_view);
        if (webView == null) {
            SdkLog.error(TAG, "WebView is null");
            notifyError(null);
            return;
        }

        jp.co.weltalin.yconnect.data.util.CookieUtil.acceptThirdPartyCookies(webView, true);

        linearLayout = activity.findViewById(R.id.appsso_login_root);
        if (linearLayout == null) {
            SdkLog.error(TAG, "linearLayout is null");
            notifyError(null);
            return;
        }

        // After each orientation change, WebView timers are resumed 200 ms later on the main
        // looper.
        linearLayout.setRotateListener(new LinearLayoutWithListener.RotateListener() {
            @Override
            public void onOrientationChanged(boolean isLandscape) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.resumeTimers();
                    }
                }, 200);
            }
        });

        jp.co.weltalin.yconnect.data.util.CookieUtil.acceptThirdPartyCookies(webView, true);

        webView.resumeTimers();

        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUseWideViewPort(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setSaveFormData(false);

        // support HTML5 local storage
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Back history is cleared once either of these two pages finishes, so going back
                // cannot return to them or earlier pages.
                if (url.startsWith("https://login.weltalin.co.jp/config/login_verify2")
                        || url.startsWith("https://carrier.login.weltalin.co.jp/softbank/confirmation/yid")) {
                    view.clearHistory();
                }

                // Loading is halted on the grant page, and on any page once completed is set.
                if (url.startsWith("https://yjapp.auth.login.weltalin.co.jp/yconnect/v2/grant")) {
                    // do not load
                    view.stopLoading();
                }
                if (completed) {
                    view.stopLoading();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A page starting on the custom-scheme prefix counts as success, just as in
                // shouldOverrideUrlLoading. completed is set before parsing, so whichever of the
                // two sees the redirect first delivers the result and the other skips it.
                String currentHost = loginManager.getCustomUriScheme();

                // success
                if (currentHost != null && url.startsWith(currentHost) && !completed) {
                    completed = true;
                    try {
                        final AuthorizationResult result = LoginActivity
                                .parseAuthorizationResult(Uri.parse(url),
                                        currentHost,
                                        loginManager.getNonce());
                        notifySuccess(result);
                    } catch (final AuthorizationException e) {
                        notifyError(e.getError());
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (completed) {
                    return;
                }

                // The older four-argument overload: it shows panel 999 when the device is offline,
                // otherwise 0.
                boolean isOffline
                        = NetworkStatus.isOffline(activity.getApplicationContext());

                showErrorState(isOffline ? 999 : 0);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // When SslErrorPolicy.shouldIgnoreSslError(handler) returns true, nothing is shown. An invalid certificate date
                // gets code 2, which points the user to date settings. Any other SSL error gets 0.
                if (SslErrorPolicy.shouldIgnoreSslError(handler)) return;
                // The ignore policy is checked first, so an ignored SSL error returns even before
                // completed is checked.
                if (completed) return;

                if (error.hasError(SslError.SSL_DATE_INVALID)) {
                    showErrorState(2);
                } else {
                    showErrorState(0);
                }

                // Progress is hidden after the panel is shown, whichever code was chosen.
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once completed, every navigation is blocked by returning true.
                if (completed) {
                    return true;
                }

                String currentUri = loginManager.getCustomUriScheme();

                // A URL on the custom scheme is never loaded: it is parsed and reported, and true
                // cancels the navigation even when parsing fails.
                if (currentUri != null && url.startsWith(currentUri)) {
                    SdkLog.debug(TAG, "URI is customUriScheme.");
                    completed = true;
                    try {
                        final AuthorizationResult result = LoginActivity
                                .parseAuthorizationResult(Uri.parse(url),
                                        currentUri,
                                        loginManager.getNonce());
                        notifySuccess(result);
                    } catch (AuthorizationException e) {
                        notifyError(e.getError());
                    }
                    return true;
                }

                // Non-http(s) URLs are handed to another app. If none is installed, completed is
                // set and panel 1 is shown, but no callback fires until the user taps the cancel
                // link.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        openExternalUrl(url);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        completed = true;
                        SdkLog.warn(TAG, "OTP app is not installed.");
                        showErrorState(1);
                    }
                } else {
                    // An http(s) URL outside the login host opens in another app, and a
                    // passport-error URL on the login host ends the attempt with "passport_error".
                    // Any other URL falls through to the default, which returns false and lets the
                    // WebView load it.
                    LoginUrl authorizationRequestParser = new LoginUrl(url);
                    if (!authorizationRequestParser.isLoginHost()) {
                        openExternalUrl(url);
                        return true;
                    }

                    if (authorizationRequestParser.isPassportError()) {
                        completed = true;
                        notifyError("passport_error");
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (completed) {
                    return;
                }

                // Every failed request is logged, but only a main-frame failure replaces the page
                // with the panel; a failed subresource leaves the page shown.
                Integer code = error.getErrorCode();
                SdkLog.warn(TAG, "Received Error: errorCode=" + code + " url=" + request.getUrl());

                if (!request.isForMainFrame()) return;

                final boolean isOffline
                        = NetworkStatus.isOffline(activity.getApplicationContext());

                if (!isOffline) {
                    showErrorState(0);
                } else {
                    // 通信障害時にブロック状態でエラー表示させる。
                    showErrorState(999);
                }
            }
        });

        // Progress 100 hides the indicator and any lower value shows it, so it appears again on
        // each new load.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideProgress();
                } else {
                    showProgress();
                }
            }
        });

        // UA
        String userAgent = UserAgentBuilder.build(activity); // default UA(customize)
        // The user agent, JavaScript setting and cache clear are all applied before loadUrl, so
        // they cover the first request.
        webView.getSettings().setUserAgentString(userAgent);

        // Javascript has to be enabled
        webView.getSettings().setJavaScriptEnabled(true);

        // clear cache
        webView.clearCache(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUseWideViewPort(false);

        webView.loadUrl(authorizationUri.toString());
    }

    private void hideProgress() {
        handler.sendMessage(handler.obtainMessage(2));
    }

    private void showProgress() {
        handler.sendMessage(handler.obtainMessage(1));
    }
}
