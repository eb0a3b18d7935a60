/*
 * Builds the WebView user agent once, from the system default plus the app part added by
 * BrowserConfig, and caches it in a static field. Later calls return the cached string, and the
 * field has no locking, which is why calls are limited to the main thread.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.MainThread;

import jp.co.weltalin.android.news.config.BrowserConfig;

public class UserAgent {
    private static String cachedUserAgent;

    @MainThread
    public static String getUserAgent(Context context) {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        String userAgent = WebSettings.getDefaultUserAgent(context);
        cachedUserAgent = BrowserConfig.appendAppUserAgent(userAgent);
        return cachedUserAgent;
    }
}
