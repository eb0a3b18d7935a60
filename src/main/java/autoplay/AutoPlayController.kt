package autoplay

import android.graphics.Rect
import android.view.View
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector

/**
 * Auto-play of the video players in the home lists. Players register under a key (a category tab's
 * list uses [categoryTabVideoKey]); on scroll and on resume the controller plays the one player that
 * lies best inside the visible band below the action bar, and stops the others. Nothing plays while
 * the main screen shows another tab than Home. The registry is process-wide, so every instance works
 * on the same players.
 */
class AutoPlayController {

    /** What the controller needs of a player. */
    interface Player {
        val view: View
        fun play()
        fun stop()
        fun release()
    }

    companion object {
        private const val CATEGORY_TAB_VIDEO_KEY_PREFIX = "category_tab_video_"

        private val players = LinkedHashMap<String, MutableList<Player>>()

        /** Key of the players of a category tab's list. */
        @JvmStatic
        fun categoryTabVideoKey(category: String): String = CATEGORY_TAB_VIDEO_KEY_PREFIX + category

        /** Adds a player under [key]; it takes part in auto-play until its key is released. */
        @JvmStatic
        fun register(key: String, player: Player) {
            synchronized(players) {
                val list = players.getOrPut(key) { mutableListOf() }
                if (player !in list) list.add(player)
            }
        }
    }

    /**
     * After a scroll: plays the best player inside the window of [decorView] below [actionBarSize].
     * A null view (fragment detached) changes nothing.
     */
    fun autoPlayOnScroll(actionBarSize: Int, state: DestinationSelector.Destination, decorView: View?) {
        val root = decorView ?: return
        update(actionBarSize, state, root.height)
    }

    /** Back on screen: the same choice as on scroll, within the screen's height. */
    fun autoPlayOnResume(actionBarSize: Int, state: DestinationSelector.Destination) {
        val screenHeight = players().firstOrNull()?.view?.rootView?.height ?: return
        update(actionBarSize, state, screenHeight)
    }

    /** Releases and forgets the players registered under [key]. */
    fun releasePlayers(key: String) {
        val released = synchronized(players) { players.remove(key).orEmpty() }
        released.forEach { it.release() }
    }

    /** The screen goes away: every player stops. */
    fun releaseOnPause() {
        players().forEach { it.stop() }
    }

    private fun players(): List<Player> = synchronized(players) { players.values.flatten() }

    private fun update(actionBarSize: Int, state: DestinationSelector.Destination, screenHeight: Int) {
        val all = players()
        val best = if (state == DestinationSelector.Destination.Home) {
            all.filter { it.view.isAttachedToWindow && it.view.isShown }
                .maxByOrNull { visibleHeight(it.view, actionBarSize, screenHeight) }
                ?.takeIf { isFullyVisible(it.view, actionBarSize, screenHeight) }
        } else {
            null
        }
        all.forEach { if (it === best) it.play() else it.stop() }
    }

    /** Height of the part of [view] between the action bar and the bottom of the screen. */
    private fun visibleHeight(view: View, top: Int, bottom: Int): Int {
        val rect = screenRect(view)
        return (minOf(rect.bottom, bottom) - maxOf(rect.top, top)).coerceAtLeast(0)
    }

    private fun isFullyVisible(view: View, top: Int, bottom: Int): Boolean {
        val rect = screenRect(view)
        return rect.height() > 0 && rect.top >= top && rect.bottom <= bottom
    }

    private fun screenRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
