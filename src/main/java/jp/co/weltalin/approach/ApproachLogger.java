package jp.co.weltalin.approach;

import android.util.Log;

/**
 * The approach library's log output. The one-letter names are the levels the library's older
 * classes use: a debug, b info (with or without its cause), c error, d error with its cause.
 */
public final class ApproachLogger {
    private static final String PREFIX = "Approach.";

    private ApproachLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void exception(String tag, String message, Throwable cause) {
        Log.e(PREFIX + tag, message, cause);
    }

    public static void a(String tag, String message) {
        debug(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void b(String tag, String message, Throwable cause) {
        Log.i(PREFIX + tag, message, cause);
    }

    public static void c(String tag, String message) {
        error(tag, message);
    }

    public static void d(String tag, String message, Throwable cause) {
        exception(tag, message, cause);
    }
}
