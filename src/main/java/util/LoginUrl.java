package util;

import android.net.Uri;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.core.http.LoginServerConfig;

/**
 * A URL met in the login WebView: whether it belongs to the login server (the configured one or
 * the login hosts), and whether it is the passport error page.
 */
public class LoginUrl {
    private static final String LOGIN_DOMAIN = "login.weltalin.co.jp";
    private final Uri uri;

    public LoginUrl(@NonNull String url) {
        this.uri = Uri.parse(url);
    }

    public boolean isLoginHost() {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        if (host.equals(Uri.parse(LoginServerConfig.baseUrl()).getHost())) {
            return true;
        }
        return host.equals(LOGIN_DOMAIN) || host.endsWith("." + LOGIN_DOMAIN);
    }

    /** The login server's passport error page ("/passport/error" or an error=passport_error query). */
    public boolean isPassportError() {
        String path = uri.getPath();
        return (path != null && path.contains("/passport/error"))
                || "passport_error".equals(uri.getQueryParameter("error"));
    }
}
