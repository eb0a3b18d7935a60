/*
 * Logger used when no other is set. Since isLoggable is fixed to false, logThrowable never prints
 * a stack trace and logMessage produces no output.
 */
package jp.co.weltalin.android.yjvoice2.internal.utils

object DefaultLogger : Logger {
    override fun logThrowable(t: Throwable) {
        if (isLoggable) {
            t.printStackTrace()
        }
    }

    override fun logMessage(message: Any) {
        if (isLoggable) {
            getCallerLocation()
            message.toString()
        }
    }

    /**
     * Finds the first stack frame whose class is DefaultLogger and formats the frame right after
     * it as method(file:line). Returns an empty string when either frame is missing.
     */
    fun getCallerLocation(): String {
        val elements = Thread.currentThread().stackTrace
        val elementIndex =
            elements.indexOfFirst { it.className == DefaultLogger::class.java.name }

        if (elementIndex < 0) return ""

        val caller = elements.getOrNull(elementIndex + 1) ?: return ""

        return "${caller.methodName}(${caller.fileName}:${caller.lineNumber})"
    }

    override val isLoggable: Boolean = false
}
