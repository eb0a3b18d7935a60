package jp.co.weltalin.android.news.v2.app.navigation

import android.content.Intent

/**
 * Picks the main screen's tab from the "destination" extra that notifications, widgets and links put on the
 * intent that opens [NavigationActivity].
 */
object DestinationSelector {
    enum class Destination { Home, Ranking, Video, My }

    const val EXTRA_DESTINATION = "destination"

    /** The destination an intent asks for; Home when it names none. */
    @JvmStatic
    fun select(intent: Intent?): Destination =
        intent?.getSerializableExtra(EXTRA_DESTINATION) as? Destination ?: Destination.Home
}
