package jp.co.weltalin.yconnect.sso.api.authorization;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpHeaders;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Silent authorization (prompt "none"): requests the authorization URI with the login session's
 * cookies, off the main thread, and reads the code from the redirect to the redirect URI. The
 * listener is called on the main thread.
 */
public class AuthorizationTask {

    private static final String TAG = AuthorizationTask.class.getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AuthorizationListener listener;

    public AuthorizationTask(AuthorizationListener listener) {
        this.listener = listener;
    }

    /**
     * @param authUri the authorization URI; when empty, the manager's URI for this run is used
     */
    public void request(Context context, String authUri) throws ApiClientException {
        final YConnectManager manager = YConnectManager.getInstance();
        final String uri = StringUtils.isEmpty(authUri) ? manager.generateAuthorizationUri().toString() : authUri;
        final String redirectUri = manager.redirectUri;
        final String cookie = CookieManager.getInstance().getCookie(uri);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = null;
                String error = null;
                try {
                    HttpHeaders headers = new HttpHeaders();
                    if (!StringUtils.isEmpty(cookie)) {
                        headers.put("Cookie", cookie);
                    }
                    HttpClient client = new HttpClient();
                    client.get(uri, null, headers);
                    String location = header(client.getHeaders(), "Location");
                    if (location != null && redirectUri != null && location.startsWith(redirectUri)) {
                        Uri result = Uri.parse(location);
                        code = result.getQueryParameter("code");
                        error = result.getQueryParameter("error");
                    } else {
                        error = "invalid_response";
                    }
                } catch (Exception e) {
                    YLog.error(TAG, "authorization request failed: " + e.getMessage());
                }
                deliver(code, error);
            }
        }).start();
    }

    /** A response header by name, in any letter case. */
    private static String header(HttpHeaders headers, String name) {
        for (java.util.Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void deliver(final String code, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AuthorizationListener l = listener;
                if (l == null) {
                    return;
                }
                if (!StringUtils.isEmpty(code)) {
                    l.onAuthorizationSuccess(code);
                } else {
                    l.onAuthorizationFailed(error);
                }
            }
        });
    }

    /** Drops the listener; a result arriving later is ignored. */
    public void release() {
        this.listener = null;
    }
}
