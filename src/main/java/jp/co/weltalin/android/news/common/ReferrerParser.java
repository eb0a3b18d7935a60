package jp.co.weltalin.android.news.common;

import android.net.Uri;

/**
 * Reads the install referrer the store hands over with its INSTALL_REFERRER broadcast.
 */
public class ReferrerParser {
    /** The referrer arrives percent-encoded ("utm_source%3D..."); returns it decoded. */
    public static String parse(String referrer) {
        return Uri.decode(referrer);
    }
}
