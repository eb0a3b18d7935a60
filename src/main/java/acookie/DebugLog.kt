package acookie

import android.util.Log

/** Debug output of the cookie library; silent unless [isDebug] is set. */
object DebugLog {
    private const val TAG = "ACookie"

    @Volatile
    var isDebug: Boolean = false

    fun log(message: String) {
        if (isDebug) {
            Log.d(TAG, message)
        }
    }
}
