// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import android.net.Uri;

/** App-store links: "market://details?id=..." and its web form. */
public final class MarketUrlUtils {
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details";

    private MarketUrlUtils() {
    }

    public static boolean isMarketUrl(String url) {
        return url != null && url.regionMatches(true, 0, "market://", 0, 9);
    }

    /** "market://details?id=x&y=z" becomes "https://play.google.com/store/apps/details?id=x&y=z". */
    public static String toWebUrl(String url) {
        if (!isMarketUrl(url)) {
            return url;
        }
        String query = Uri.parse(url).getEncodedQuery();
        return query == null ? WEB_DETAILS : WEB_DETAILS + "?" + query;
    }
}
