package log;

import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Log output of the login SDK's web login flow, by level.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void debug(String tag, String message) {
        YLog.d(tag, message);
    }

    public static void warn(String tag, String message) {
        YLog.w(tag, message);
    }

    public static void error(String tag, String message) {
        YLog.e(tag, message);
    }
}
