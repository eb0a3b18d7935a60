package jp.co.weltalin.android.news.config

import android.text.format.DateUtils

/** How long fetched data counts as fresh. */
object IntervalConfig {
    /** The utility data (weather, newspaper) is refreshed after one hour. */
    @JvmStatic
    fun getRefreshIntervalMillis(): Long = DateUtils.HOUR_IN_MILLIS
}
