package util;

import android.util.Log;

/**
 * Logcat output of the login SDK's internal classes, by level. log() is the debug level.
 */
public final class Logger {
    private static final String PREFIX = "YConnect.";

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }
}
