package jp.co.weltalin.android.yjvoice2.internal.utils

/**
 * Log sink of the recognizer; isLoggable gates both calls.
 */
interface Logger {
    val isLoggable: Boolean
    fun logThrowable(t: Throwable)
    fun logMessage(message: Any)
}
