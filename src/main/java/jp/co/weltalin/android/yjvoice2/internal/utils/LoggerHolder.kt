/*
 * Holds the process-wide, replaceable Logger, which starts as DefaultLogger.
 */
package jp.co.weltalin.android.yjvoice2.internal.utils

object LoggerHolder {
    var logger: Logger = DefaultLogger
}
