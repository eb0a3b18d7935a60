/*
 * Collects the request headers of one beacon. The constructor fixes the URL and the SDK identity,
 * and setParams may set or replace the four optional values at any time. Each build() call reads
 * the current fields and returns a new ordered map. The URL is only handed back by getUrl and
 * never becomes a header.
 */
package beacon;

import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers of one beacon: a User-Agent naming the sending SDK and version, plus the
 * optional values set through {@link #setParams}.
 */
public class BeaconHeaderBuilder {
    private final String url;
    private final String sdkName;
    private final String sdkVersion;
    private String cookie;
    private String trackingParams;
    private String referer;
    private String language;

    public BeaconHeaderBuilder(String url, String sdkName, String sdkVersion) {
        this.url = url;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
    }

    /** Each null or empty value leaves its header out. */
    public void setParams(String cookie, String trackingParams, String referer, String language) {
        this.cookie = cookie;
        this.trackingParams = trackingParams;
        this.referer = referer;
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> build() {
        Map<String, String> headers = new LinkedHashMap<>();
        // User-Agent needs both name and version, or the header is left out. For example, sdkName
        // "beacon" and version "2.0" give "beacon/2.0 (Linux; Android <release>; <model>)".
        if (!TextUtils.isEmpty(sdkName) && !TextUtils.isEmpty(sdkVersion)) {
            headers.put("User-Agent", sdkName + "/" + sdkVersion
                    + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        }
        // The LinkedHashMap keeps insertion order, so headers come out as User-Agent, Cookie,
        // X-Tracking-Params, Referer, then Accept-Language.
        put(headers, "Cookie", cookie);
        put(headers, "X-Tracking-Params", trackingParams);
        put(headers, "Referer", referer);
        put(headers, "Accept-Language", language);
        return headers;
    }

    private static void put(Map<String, String> headers, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }
}
