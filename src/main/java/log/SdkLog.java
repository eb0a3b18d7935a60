package log;

import util.Logger;

/**
 * Log output of the login SDK's web login flow, by level.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void debug(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Logger.w(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.e(tag, message);
    }
}
