/*
 * Static logging entry points, at verbose, debug, info, warning and error level with a tag and
 * message, plus two throwable variants; as shown, every method body is empty.
 */
package jp.co.weltalin.android.news.libs.tools;

/**
 * ログ出力
 *
 *
 */
public class NewsLog {

    public static void logVerbose(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logErrorWithCause(String tag, String message, Throwable e) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logException(Throwable e) {
    }

    public static void logInfo(String tag, String message) {
    }
}
