/*
 * Logs the user out either locally, by clearing login cookies, or remotely, by loading a logout
 * URL in a hidden WebView and watching where it navigates. The remote path races several outcomes.
 * Reaching the done URL reports success. A main-frame load error, or an SSL error that
 * SslErrorPolicy does not ignore, reports failure. A 3000 ms timer decides by
 * YJLoginManager.hasNCookie. A shared CompletionFlag lets only the first outcome reach the
 * callback, and each winning path removes the timer and posts the WebView's destruction on the
 * same Handler.
 */
package app.logout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.data.util.CookieUtil;
import jp.co.weltalin.yconnect.sso.SslErrorPolicy;

/**
 * ログアウト処理を提供します。
 * UIスレッドから呼び出す必要があります。
 *
 */
public final class WebLogout {
    /**
     * Mutable holder so the anonymous Runnable and WebViewClient, which can only capture final
     * locals, can share one finished state.
     */
    private static class CompletionFlag {
        private boolean finished;

        public boolean getFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    /**
     * With isLocalLogout true it reports success before returning; otherwise it returns as soon as
     * loading starts and reports later. A null callback makes every outcome silent, but cleanup
     * still runs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    public static void startLogout(@NonNull final Context context,
                                   @Nullable final LogoutCallback callback,
                                   final boolean isLocalLogout) {
        if (isLocalLogout) {
            // ローカルログアウトであれば、WebViewを使わずに終了します。
            CookieUtil.clearLoginCookies(context);
            if (null != callback) {
                callback.onLogoutSuccess();
            }
            return;
        }

        // WebViewでのログアウトが完了したかどうかを追跡するフラグを作成します。
        // WebViewが3秒以内に結果を返さない場合の判定のためにフラグを定義しています。
        final CompletionFlag completionFlag = new CompletionFlag();
        completionFlag.setFinished(false);

        // ログアウトを行うためのWebViewを作成します。
        final WebView webView = new WebView(context);
        CookieUtil.acceptThirdPartyCookies(webView, true);
        // resumeTimers acts on every WebView in the process, not only this one, undoing any
        // earlier pauseTimers so the logout page's scripts can run.
        webView.resumeTimers();
        webView.clearCache(true);
        // ChromeClientをセットします。
        webView.setWebChromeClient(new WebChromeClient());

        // JavaScriptを有効にします。
        webView.getSettings().setJavaScriptEnabled(true);


        // 3秒後に呼び出されるコールバックを作成します。
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Does nothing if another outcome already set the flag. Otherwise the timeout
                // judges by cookies: if hasNCookie is false after 3 s, success is reported even
                // though the done URL was never seen.
                if (!completionFlag.getFinished()) {
                    completionFlag.setFinished(true);

                    webView.stopLoading();

                    // ログアウトの終了を通知します。
                    if (YJLoginManager.hasNCookie(context)) {
                        if (null != callback) {
                            callback.onLogoutFailure();
                        }
                    } else {
                        if (null != callback) {
                            callback.onLogoutSuccess();
                        }
                    }

                    // Success and timeout paths flush cookies; the error paths destroy the WebView
                    // without flushing.
                    CookieUtil.flush();
                    // Destruction is posted rather than called here, so it runs after the current
                    // callback returns instead of inside it.
                    destroyLater(handler, webView);
                }
            }
        };

        // 3秒後に呼び出されるようにタイマーを設定します。
        // Handler() binds to the calling thread's Looper, so this method needs a thread with a
        // Looper, such as the UI thread. The runnable runs there after 3000 ms unless an earlier
        // outcome removes it.
        handler.postDelayed(runnable, 3000);

        // WebViewClientをセットします。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The done URL can show up both here and in shouldOverrideUrlLoading. Only the
                // first of them reports success and calls callback.onLogoutSuccess().
                if (url.startsWith("https://m.weltalin.co.jp/done")) {
                    if (!completionFlag.getFinished()) {
                        // Removing the pending timer and setting the flag together keep a later
                        // timeout or error from reporting a second result.
                        handler.removeCallbacks(runnable);
                        completionFlag.setFinished(true);
                        // ログアウトの終了を通知します。
                        if (null != callback) {
                            callback.onLogoutSuccess();
                        }
                        CookieUtil.flush();
                        destroyLater(handler, webView);
                    }
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                // Older overload with no request detail, so any error it reports fails the logout.
                if (completionFlag.getFinished()) {
                    return;
                }
                handler.removeCallbacks(runnable);
                completionFlag.setFinished(true);
                // ログアウトに失敗したことを通知します。
                if (null != callback) {
                    callback.onLogoutFailure();
                }
                destroyLater(handler, webView);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                //SSL通信のエラー処理
                if (SslErrorPolicy.shouldIgnoreSslError(sslErrorHandler)) {
                    return;
                }
                if (completionFlag.getFinished()) {
                    return;
                }
                handler.removeCallbacks(runnable);
                completionFlag.setFinished(true);
                if (null != callback) {
                    callback.onLogoutFailure();
                }
                destroyLater(handler, webView);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://m.weltalin.co.jp/done")) {
                    if (!completionFlag.getFinished()) {
                        handler.removeCallbacks(runnable);
                        completionFlag.setFinished(true);
                        // ログアウトの終了を通知します。
                        if (null != callback ) {
                            callback.onLogoutSuccess();
                        }
                        CookieUtil.flush();
                        destroyLater(handler, webView);
                    }
                }
                // Returns the default result (false), so the WebView still loads the URL itself
                // even after success; the posted destroy then tears it down.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                //リクエストのエラー処理
                if(!request.isForMainFrame()){
                    return;
                }
                if (completionFlag.getFinished()) {
                    return;
                }
                handler.removeCallbacks(runnable);
                completionFlag.setFinished(true);
                // ログアウトに失敗したことを通知します。
                if (null != callback) {
                    callback.onLogoutFailure();
                }
                destroyLater(handler, webView);
            }

            // uriをStringに変換してshouldOverrideUrlLoadingに受け流す
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Delegates to the String overload so both API levels share one done-URL check and
                // one completion path.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });

        // ログアウトを実行します。
        webView.loadUrl(buildLogoutUrl());
    }

    /**
     * Posts to the same Handler that runs the timer, so destroy happens on that Looper after any
     * in-progress callback. The WebView must not be used after this is posted.
     */
    private static void destroyLater(@NonNull Handler handler, @NonNull final WebView webView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        });
    }

    /**
     * Starts from LoginServerConfig.url("config/login") and appends, in order, .src=yconnect,
     * ckey=<client id>, logout=1 and .direct=1; appendQueryParameter percent-encodes each key and
     * value.
     */
    private static String buildLogoutUrl() {
        // ログアウトのクエリ文字列を構築します。
        Uri.Builder uriBuilder = Uri.parse(LoginServerConfig.url("config/login")).buildUpon();

        uriBuilder.appendQueryParameter(".src", "yconnect");
        uriBuilder.appendQueryParameter("ckey", YJLoginManager.getInstance().getClientId());
        uriBuilder.appendQueryParameter("logout", "1");
        uriBuilder.appendQueryParameter(".direct", "1");

        Uri uri = uriBuilder.build();

        // ログアウトURLを取得します。
        return uri.toString();
    }

    /**
     * WebViewでログアウトを実行します。
     * @param context {@link android.content.Context}
     * @param callback ログアウトの結果通知用コールバック
     */
    @UiThread
    public static void logout(@NonNull final Context context,
                              @Nullable final LogoutCallback callback) {
        // Always takes the WebView path; local logout is reached only by calling startLogout with
        // isLocalLogout set to true.
        startLogout(context, callback, false);
    }

}
