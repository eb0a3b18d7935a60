/*
 * Small string helpers for URL encoding and integer parsing that fall back to the input, a default
 * or null instead of throwing.
 */
package ads.vmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    public static String urlEncode(String str) {
        if (isNullOrEmpty(str)) {
            return str;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when encoding fails, in which case the input is returned unencoded.
        return str;
    }

    public static int parseIntWithRadixOrDefault(String str, int radix, int defaultVal) {
        Integer val = parseIntOrNull(str, radix);
        return val != null ? val.intValue() : defaultVal;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static int parseIntOrDefault(String str, int defaultVal) {
        return parseIntWithRadixOrDefault(str, 10, defaultVal);
    }

    public static Integer parseIntOrNull(String str, int radix) {
        try {
            return Integer.valueOf(Integer.parseInt(str, radix));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
