// Stands in for androidx.webkit.WebSettingsCompat of webkit 1.5 and later (the build has 1.4.0, and no newer
// release is served here): only the member the app calls. It replaces the 1.4.0 class, whose other members
// the app does not call.
package androidx.webkit;

import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

/** WebSettings calls that depend on the WebView version. */
public final class WebSettingsCompat {
    private WebSettingsCompat() {
    }

    /** Lets the WebView darken pages that have no dark theme of their own; needs ALGORITHMIC_DARKENING. */
    public static void setAlgorithmicDarkeningAllowed(@NonNull WebSettings settings, boolean allow) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(allow);
        }
    }
}
