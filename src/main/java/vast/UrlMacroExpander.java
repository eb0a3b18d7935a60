package vast;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Fills the VAST macros of a tracking URL that the player itself knows. */
public final class UrlMacroExpander {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UrlMacroExpander() {
    }

    /**
     * Replaces [CACHEBUSTING] with a random 8-digit number and [TIMESTAMP] with the current time
     * (ISO 8601, URL-encoded). Other text is kept as is; null stays null.
     */
    public static String expand(String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        if (result.contains("[CACHEBUSTING]")) {
            result = result.replace("[CACHEBUSTING]", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
        }
        if (result.contains("[TIMESTAMP]")) {
            String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
            try {
                now = URLEncoder.encode(now, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always supported.
            }
            result = result.replace("[TIMESTAMP]", now);
        }
        return result;
    }
}
