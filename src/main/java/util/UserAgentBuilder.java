package util;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.YJLoginManager;

/**
 * The user agent of the login WebViews: the system WebView's default with the login SDK's name,
 * version and the app's package appended.
 */
public final class UserAgentBuilder {
    private UserAgentBuilder() {
    }

    @NonNull
    public static String build(@NonNull Context context) {
        String base;
        try {
            base = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            base = System.getProperty("http.agent", "");
        }
        return base + " YJLoginSDK/" + YJLoginManager.getVersion() + " (" + context.getPackageName() + ")";
    }
}
