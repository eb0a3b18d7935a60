package jp.co.weltalin.android.mfn;

/**
 * Receives the SDK's debug log lines (see DebugLog).
 */
public interface MFNDebugLogger {

    enum LogLevel {
        Critical,
        Warn,
        Info
    }

    /**
     * @param message   the log text
     * @param throwable the cause, or null
     * @param level     the severity
     */
    void log(String message, Throwable throwable, LogLevel level);
}
