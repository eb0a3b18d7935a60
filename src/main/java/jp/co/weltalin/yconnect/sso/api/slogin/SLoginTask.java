/*
 * A form posted to the login server's slogin endpoint on a new thread becomes a single callback.
 * On HTTP 200 each Set-Cookie value is stored under the login server's base URL and flushed; on
 * any other status the body's numeric error code is read. The outcome is posted to the main
 * looper, and if release was called first the callback does nothing. The form is built on the
 * calling thread before the worker thread starts.
 */
package jp.co.weltalin.yconnect.sso.api.slogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;

import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Silent login: sends the ID token and session id shared by another app to the login server,
 * which answers with the login session's cookies. They are put into the WebView cookie store, so
 * the authorization request that follows runs as the logged-in user. The listener is called on
 * the main thread.
 */
public class SLoginTask {

    private static final String TAG = SLoginTask.class.getSimpleName();

    private final String idToken;
    private final String sid;
    private final String loginMode;
    private final String clientId;
    private final HttpParameters parameters;
    private final String authMethod;
    /**
     * Bound to the main looper, so deliver runs the listener on the main thread whichever thread
     * calls it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final because release sets it to null; deliver copies it into a local once and uses only
     * that copy.
     */
    private SLoginResultListener listener;

    public SLoginTask(String idToken, String sid, String loginMode, String clientId,
                      HttpParameters parameters, String authMethod, SLoginResultListener listener) {
        this.idToken = idToken;
        this.sid = sid;
        this.loginMode = loginMode;
        this.clientId = clientId;
        this.parameters = parameters;
        this.authMethod = authMethod;
        this.listener = listener;
    }

    public void start(Context context) {
        final String endpoint = LoginServerConfig.url("yconnect/v2/slogin");
        // A new form for this request: the caller's extra parameters are copied in first, and the
        // five fixed fields are put after them. The passed parameters object itself is never
        // written to.
        final HttpParameters form = new HttpParameters();
        if (parameters != null) {
            form.putAll(parameters);
        }
        form.put("id_token", idToken);
        form.put("sid", sid);
        form.put("login_type", loginMode);
        form.put("client_id", clientId);
        form.put("auth_method", authMethod);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // These keep their initial values when any exception is thrown, so a network
                // failure reaches the listener as onSLoginFailed(null).
                boolean success = false;
                String errorCode = null;
                try {
                    HttpClient client = new HttpClient();
                    client.postForm(endpoint, form, null);
                    // Only 200 counts as success; any other status, redirects included, is read as
                    // an error body.
                    if (client.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        List<String> cookies = client.getSetCookies();
                        CookieManager cookieManager = CookieManager.getInstance();
                        if (cookies != null) {
                            for (String cookie : cookies) {
                                // Every cookie is stored under the base URL, whichever cookie it
                                // is. The flush after the loop writes the store out, so the
                                // cookies outlast the process.
                                cookieManager.setCookie(LoginServerConfig.baseUrl(), cookie);
                            }
                        }
                        cookieManager.flush();
                        success = true;
                    } else {
                        errorCode = readErrorCode(client.getBody());
                    }
                } catch (Exception e) {
                    YLog.error(TAG, "slogin request failed: " + e.getMessage());
                }
                // Reached on every path, including after an exception, so each start posts exactly
                // one result.
                deliver(success, errorCode);
            }
        }).start();
    }

    /** The numeric "error_code" of an error body, null when there is none. */
    private static String readErrorCode(String body) {
        try {
            // Because the default is empty, a missing key gives "" and fails the digit check. For
            // example, {"error_code":"1203"} yields "1203", while {"error_code":"abc"} or a body
            // that is not JSON yields null.
            String code = new JSONObject(body).optString("error_code", "");
            return code.matches("\\d+") ? code : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private void deliver(final boolean success, final String errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SLoginResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onSLoginSuccess();
                } else {
                    l.onSLoginFailed(errorCode);
                }
            }
        });
    }

    /** Drops the listener; a result arriving later is ignored. */
    public void release() {
        // The thread is not stopped: the request still runs and its cookies are still stored. Only
        // the callback is dropped.
        this.listener = null;
    }
}
