package melbevia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** URL text helpers of the ad SDK. */
public final class StringUtil {
    private StringUtil() {
    }

    /** True when the text holds percent-encoded bytes ("%" and two hex digits). */
    public static boolean isEncoded(String text) {
        return text != null && text.matches("(?s).*%[0-9A-Fa-f]{2}.*");
    }

    /** The UTF-8 percent-decoded text; the text itself when it cannot be decoded. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            AdLog.warn("Failed to decode : " + text);
            return text;
        }
    }
}
