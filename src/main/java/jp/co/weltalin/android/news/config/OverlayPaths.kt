package jp.co.weltalin.android.news.config

/**
 * Paths of the data items the phone and the watch share through the wearable data layer.
 */
object OverlayPaths {
    /** The phone's settings the watch shows (written by the phone). */
    const val SETTINGS_PATH = "/news/settings/article"

    /** The latest topics, for the watch faces and the overlay (written by the phone). */
    const val ARTICLES_PATH = "/news/articles"

    /** Whether and where the article overlay is shown. */
    const val OVERLAY_PATH = "/news/settings/overlay"

    /** How often the watch asks the phone for new topics. */
    const val REFRESH_SETTINGS_PATH = "/news/settings/refresh"
}
