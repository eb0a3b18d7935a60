/*
 * Writes the approach library's messages to Android's log under tags prefixed "Approach.", e.g.
 * tag "Link" becomes "Approach.Link"; log and debug both write at debug level, and exception
 * writes at error level with its cause.
 */
package jp.co.weltalin.approach;

import android.util.Log;

/**
 * The approach library's log output.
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
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void exception(String tag, String message, Throwable cause) {
        Log.e(PREFIX + tag, message, cause);
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void info(String tag, String message, Throwable cause) {
        Log.i(PREFIX + tag, message, cause);
    }
}
