// Stands in for androidx.webkit.WebViewFeature of webkit 1.5 and later (the build has 1.4.0, and no newer
// release is served here): only the feature the app asks about. It replaces the 1.4.0 class, whose other
// members the app does not call.
package androidx.webkit;

import android.os.Build;

import androidx.annotation.NonNull;

/** Which WebView features this device supports. */
public final class WebViewFeature {
    /** Algorithmic darkening of pages; the framework's WebSettings carries it from Android 13. */
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(@NonNull String feature) {
        return ALGORITHMIC_DARKENING.equals(feature) && Build.VERSION.SDK_INT >= 33;
    }
}
