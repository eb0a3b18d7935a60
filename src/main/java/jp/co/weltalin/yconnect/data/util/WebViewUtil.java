package jp.co.weltalin.yconnect.data.util;

import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * WebView set-up shared by the login screens.
 */
public final class WebViewUtil {

    private WebViewUtil() {
    }

    /**
     * Lets the WebView keep cookies, and third-party cookies too when {@code acceptThirdParty} is
     * true.
     */
    public static void setupCookie(WebView webView, boolean acceptThirdParty) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, acceptThirdParty);
    }
}
