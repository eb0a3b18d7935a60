package app.provider

import android.util.Log

/**
 * The logger [ServiceProvider] hands out: writes to the Android log under one tag.
 */
class DefaultProvider : Logger2 {
    override fun log(message: String) {
        Log.d(TAG, message)
    }

    override fun info(message: String) {
        Log.i(TAG, message)
    }

    override fun warn(message: String) {
        Log.w(TAG, message)
    }

    override fun error(tag: String, e: Throwable) {
        Log.e(TAG, tag, e)
    }

    private companion object {
        const val TAG = "AppNativeEmg"
    }
}
