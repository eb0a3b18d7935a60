package jp.co.weltalin.yconnect.core.util;

import android.util.Log;

/**
 * Logcat output of the older login SDK classes, by level; both the short (v/d/i/w/e) and the long
 * (verbose/debug/info/warn/error) names are used by callers.
 */
public final class YLog {
    private static final String PREFIX = "YConnect.";

    private YLog() {
    }

    public static void v(String tag, String message) {
        Log.v(PREFIX + tag, String.valueOf(message));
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

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    /** The debug level under the name some callers use. */
    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void warning(String tag, String message) {
        w(tag, message);
    }

    public static void severe(String tag, String message) {
        e(tag, message);
    }
}
