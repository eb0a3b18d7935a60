/*
 * Filters log calls against the global level from LogConfig and routes each one to the matching
 * android.util.Log method. Helpers without a tag use the shared class tag, and the WithTag
 * variants pass their own. All of them funnel into logWithTag, which returns Log's result, or -1
 * when the message is dropped.
 */
package melbevia.util;

import android.util.Log;

public final class AdLog {
  private static final String TAG = "MelbeVia";

  /**
   * Uses the fixed class tag, and level should be one of the Log priority constants.
   */
  public static int logAtLevel(int level, String message, Throwable tr) {
    return logWithTag(level, TAG, message, tr);
  }

  private static int logWithTag(int level, String tag, String message, Throwable tr) {
    // Log priorities rise from VERBOSE to ERROR, so with the default INFO threshold a DEBUG call
    // returns -1 while WARN and ERROR pass through.
    if (LogConfig.getLogLevel() > level) {
      return -1;
    }

    switch (level) {
      case Log.ERROR:
        return Log.e(tag, message, tr);
      case Log.DEBUG:
        return Log.d(tag, message, tr);
      case Log.INFO:
        return Log.i(tag, message, tr);
      case Log.WARN:
        return Log.w(tag, message, tr);
      case Log.VERBOSE:
        return Log.v(tag, message, tr);
      // A level that passes the filter but is not one of the five handled constants, such as
      // ASSERT, is never written and gives -1.
      default:
        new StringBuilder().append("Not valid parameter kind : ").append(level);
        return -1;
    }
  }

  public static int debug(String message) {
    return logAtLevel(Log.DEBUG, message, null);
  }

  public static int debugWithTag(String tag, String message) {
    return logWithTag(Log.DEBUG, tag, message, null);
  }

  public static int error(String message) {
    return logAtLevel(Log.ERROR, message, null);
  }

  public static int errorWithTag(String tag, String message) {
    return logWithTag(Log.ERROR, tag, message, null);
  }

  public static int errorWithTagAndThrowable(String tag, String message, Throwable tr) {
    return logWithTag(Log.ERROR, tag, message, tr);
  }

  public static int errorWithThrowable(String message, Throwable tr) {
    return logAtLevel(Log.ERROR, message, tr);
  }

  public static int info(String message) {
    return logAtLevel(Log.INFO, message, null);
  }

  public static int warn(String message) {
    return logAtLevel(Log.WARN, message, null);
  }

  public static int warnWithTag(String tag, String message) {
    return logWithTag(Log.WARN, tag, message, null);
  }

  public static int warnWithThrowable(String message, Throwable tr) {
    return logAtLevel(Log.WARN, message, tr);
  }
}
