/*
 * Routes the package's diagnostic messages through a single static MFNDebugLogger, gated by a
 * static enabled flag. Each helper pairs a message, an optional throwable and a level (Info or
 * Warn) and forwards them to the logger only when the flag is true; otherwise the call does
 * nothing.
 */
package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;

import java.sql.Timestamp;

class DebugLog {
    private static boolean enabled = false;

    @NonNull
    private static MFNDebugLogger logger = new DefaultDebugLogger();

    /**
     * For the Critical, Warn and Info levels it builds a line of the form "<timestamp> [<level>]
     * <message>" through formatMessage, and it ignores any other level.
     */
    static class DefaultDebugLogger implements MFNDebugLogger {
        @Override
        public void log(String s, Throwable throwable, LogLevel level) {
            switch (level) {
                case Critical:
                    if (throwable != null) {
                        formatMessage(s, "Critical");
                        break;
                    }
                    formatMessage(s, "Critical");
                    break;
                case Warn:
                    if (throwable != null) {
                        formatMessage(s, "Warn");
                        break;
                    }
                    formatMessage(s, "Warn");
                    break;
                case Info:
                    if (throwable != null) {
                        formatMessage(s, "Info");
                        break;
                    }
                    formatMessage(s, "Info");
                    break;
                default:
                    break;
            }
        }

        /**
         * The timestamp text comes from java.sql.Timestamp's toString for the current time, which
         * gives a yyyy-mm-dd hh:mm:ss.fffffffff form.
         */
        private String formatMessage(String message, String logLevel) {
            return String.format("%s [%s] %s", new Timestamp(
                    System.currentTimeMillis()), logLevel, message);
        }
    }

    static void logInfo(String log) {
        if (enabled) logger.log(log, null, MFNDebugLogger.LogLevel.Info);
    }

    static void logInfoThrowable(String log, Throwable throwable) {
        if (enabled) logger.log(log, throwable, MFNDebugLogger.LogLevel.Info);
    }

    static void logWarn(String log) {
        if (enabled) logger.log(log, null, MFNDebugLogger.LogLevel.Warn);
    }

    static void logWarnThrowable(String log, Throwable throwable) {
        if (enabled) logger.log(log, throwable, MFNDebugLogger.LogLevel.Warn);
    }
}
