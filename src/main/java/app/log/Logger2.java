/*
 * Static logging entry points for debug, info and error messages. Alongside them sit a shared
 * timestamp format with a millisecond field and a shared StringBuilder.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger2 {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.JAPANESE);
    private static StringBuilder buffer = new StringBuilder();

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
