package jp.co.weltalin.android.news.config

import android.text.format.DateUtils

/** Fallback values for cached data that has not been stored yet. */
object CacheDefaults {
    /** Value of a stored code (registration id, version name) that is missing. */
    @JvmStatic
    fun getDefaultCode(): String = ""

    /** Default widget update interval, in milliseconds: one hour. */
    @JvmStatic
    fun getDefaultExpiry(): Long = DateUtils.HOUR_IN_MILLIS
}
