// Stands in for the in-house video-ad SDK's IntentUrlUtils (not in this repository): tells
// "intent:" URLs (Android intent URIs) from others. Only the member the app's code calls.
package jp.co.weltalin.android.videoads.util;

public final class IntentUrlUtils {
    private IntentUrlUtils() {
    }

    public static boolean isIntentUrl(String url) {
        return url != null && url.regionMatches(true, 0, "intent:", 0, 7);
    }
}
