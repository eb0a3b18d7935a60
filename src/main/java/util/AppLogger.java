package util;

import android.util.Log;

/**
 * Logcat output of the login SDK's public entry points (manager and login screens), by level.
 * warning and severe are the warn and error levels under their other names.
 */
public final class AppLogger {
    private static final String PREFIX = "YJLogin.";

    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void severe(String tag, String message) {
        error(tag, message);
    }
}
