package jp.co.weltalin.yconnect.data.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import store.SessionStore;

/**
 * The WebView cookies of the login server: the web login cookie ("N") set after a login, its
 * removal on a local logout, and the cookie settings of the login WebViews.
 */
public final class CookieUtil {
    /** Name of the web login cookie. */
    public static final String LOGIN_COOKIE_NAME = "N";

    private CookieUtil() {
    }

    /** The URL the login cookies belong to. */
    @NonNull
    public static String loginCookieUrl() {
        return LoginServerConfig.baseUrl();
    }

    /** Lets the WebView keep cookies and, with {@code accept}, third-party cookies. */
    public static void acceptThirdPartyCookies(@NonNull WebView webView, boolean accept) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    /** Whether the web login cookie is present. */
    public static boolean hasLoginCookie(@NonNull Context context) {
        String cookies = CookieManager.getInstance().getCookie(loginCookieUrl());
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }
        for (String cookie : cookies.split(";")) {
            String trimmed = cookie.trim();
            if (trimmed.startsWith(LOGIN_COOKIE_NAME + "=") && trimmed.length() > LOGIN_COOKIE_NAME.length() + 1) {
                return true;
            }
        }
        return false;
    }

    /** Sets one "name=value" cookie (or a Set-Cookie header value) for the login server. */
    public static void setLoginCookie(@NonNull String cookie) {
        CookieManager.getInstance().setCookie(loginCookieUrl(), cookie);
    }

    /** Expires the web login cookie and forgets the stored session cookie (local logout). */
    public static void clearLoginCookies(@NonNull Context context) {
        setLoginCookie(LOGIN_COOKIE_NAME + "=; Max-Age=0");
        SessionStore.getInstance().clearSessionCookie(context.getApplicationContext());
        flush();
    }

    /** Writes the cookie store to disk. */
    public static void flush() {
        CookieManager.getInstance().flush();
    }
}
