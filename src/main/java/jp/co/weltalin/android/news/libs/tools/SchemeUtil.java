package jp.co.weltalin.android.news.libs.tools;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for validating Yahoo News app scheme URIs
 */
public class SchemeUtil {

    // Host aliases mapping
    private static final Map<String, String> HOST_ALIASES = new HashMap<String, String>() {
        {
            put("top", "top");
            put("dom", "domestic");
            put("int", "world");
            put("eco", "economy");
            put("ent", "entertainment");
            put("spo", "sports");
            put("tech", "computer");
            put("sci", "science");
            put("loc", "local");
            put("fla", "flash");
            put("pref", "prefecture");
            put("vid", "videonews");
            put("byl", "byline");
        }
    };

    // Special codes
    private static final List<String> SPECIAL_CODES = Arrays.asList("tpc", "hdl", "byl", "zsh");

    /**
     * Check if path segments contain only valid characters
     * 
     * @param uri Uri to validate
     * @return true if all path segments match the pattern, false otherwise
     */
    public static boolean hasValidPathSegments(Uri uri) {
        // Segments may hold only lowercase letters, digits, hyphen, underscore and dot; any
        // uppercase letter or decoded space fails the whole URI.
        for (String segment : uri.getPathSegments()) {
            if (!segment.matches("^[a-z0-9-_.]+$")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines if the scheme URI is a valid deep link.
     *
     * @param uri the URI to validate
     * @return true if the URI is a valid deep link, false otherwise
     */
    public static boolean isValidSchemeUri(Uri uri) {
        // The scheme isn't examined here; isYjnewsScheme and isHttpScheme test it.
        if (uri == null)
            return false;

        String host = uri.getHost();
        List<String> segments = uri.getPathSegments();

        if (host == null) {
            return false;
        }

        // Validate ".src" param if present
        String fromParam = uri.getQueryParameter(".src");
        // An absent or empty ".src" is accepted; a present one must use the path character set and
        // be at most 16 chars.
        if (!TextUtils.isEmpty(fromParam)) {
            if (!fromParam.matches("^[a-z0-9-_.]+$") || fromParam.length() > 16) {
                return false;
            }
        }

        if (!hasValidPathSegments(uri)) {
            return false;
        }

        // Match host-specific rules
        if ("l".equals(host) && segments.size() >= 1) {
            return HOST_ALIASES.containsKey(segments.get(0));

        } else if ("d".equals(host) && segments.size() >= 2) {
            // Only the first segment is checked; later segments only need to pass the character
            // check.
            return SPECIAL_CODES.contains(segments.get(0));

        } else if ("cmt".equals(host) && segments.size() == 3) {
            return "dtl".equals(segments.get(0)) && ("hdl".equals(segments.get(1)) ||
                    "zsh".equals(segments.get(1)) || "vid".equals(segments.get(1)));

        } else if ("fea".equals(host) && segments.size() == 1) {
            return "lst".equals(segments.get(0));

        } else if ("fup".equals(host)) {
            // "fup" accepts any path, including none.
            return true;

        } else if ("setting".equals(host) && segments.size() == 2) {
            return "area".equals(segments.get(0)) && "all".equals(segments.get(1));
        }

        return false;
    }

    /**
     * Get the resolved name for a host alias
     * 
     * @param hostAlias The host alias to resolve
     * @return The resolved name, or null if not found
     */
    @Nullable
    public static String resolveHostAlias(String hostAlias) {
        return HOST_ALIASES.get(hostAlias);
    }

    /**
     * 与えられたスキームが yjnews または yjnews-v2 かどうかを判定します。
     * 
     * @param scheme スキーム文字列
     * @return yjnews 系スキームなら true、それ以外は false
     */
    public static boolean isYjnewsScheme(String scheme) {
        return "yjnews".equals(scheme) || "yjnews-v2".equals(scheme);
    }

    /**
     * 与えられたスキームが http または https かどうかを判定します。
     *
     * @param scheme スキーム文字列
     * @return http 系スキームなら true、それ以外は false
     */
    public static boolean isHttpScheme(String scheme) {
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
