package jp.co.weltalin.android.news.config

/**
 * Paths of the messages the watch sends to the phone.
 */
object RefreshPaths {
    /** Asks the phone to send the latest topics: the phone's NewsWearService routes by host ("news") plus path. */
    const val REFRESH_PATH = "//news/update_article"
}
