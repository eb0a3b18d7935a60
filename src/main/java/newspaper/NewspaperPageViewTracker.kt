package newspaper

import androidx.compose.runtime.internal.StabilityInferred
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem
import jp.co.weltalin.android.news.v2.domain.ArchiveSection
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import app.logging.Action

/**
 * Tracks page views for newspaper screens.
 *
 * 1. [bind] captures the newspaper context and prepares the page view.
 *    It does not send anything.
 * 2. [sendIfReady] sends the hierarchy action and the page view when the list
 *    contains newspaper items and [bind] has been called.
 *
 * @param pageViewService sends PageView data.
 */
@StabilityInferred(parameters = 0)
class NewspaperPageViewTracker(
    private val pageViewService: PageViewService = DefaultPageViewService(),
) {
    // Prepared by bind(), sent by sendIfReady().
    private var pageView: PageView? = null
    private var newspaperCode = ""
    private var screenId = ""
    private var todayLabel = ""

    /**
     * Captures newspaper context and prepares the page view.
     * Does NOT send — use [sendIfReady].
     */
    fun bind(newspaper: ArchiveSection) {
        newspaperCode = NewspaperTypeCodes.shortCode(newspaper.type)
        screenId = NewspaperTypeCodes.screenIdOf(newspaper.type)
        todayLabel = if (newspaper.isToday) "new" else "old"
        pageView =
            PageView(
                ScreenName.fromNewspaperType(newspaper.type),
                NewspaperTypeCodes.screenIdOf(newspaper.type),
            )
    }

    /**
     * Triggers the hierarchy action and the page view.
     *
     * @param list the submitted list; nothing is sent unless it contains newspaper items
     * @param pvSender optional sender for testability
     */
    fun sendIfReady(
        list: List<Any?>,
        pvSender: Action = Action.HierarchyAction(screenId),
    ) {
        // Nothing is sent unless the list holds at least one NewspaperItem, so an empty list or a
        // list of only other types or nulls is ignored.
        if (list.filterIsInstance<NewspaperItem>().isEmpty()) return
        // Both codes start empty, and bind() always sets non-empty values because unknown types
        // fall back, so this check means bind() has run.
        if (screenId.isEmpty() || newspaperCode.isEmpty()) return
        // The hierarchy action is sent before the page view.
        pvSender.execute()

        // The check above guarantees bind() ran, so pageView is already set here.
        pageViewService.send(pageView)
    }

    /**
     * An unknown type maps to the morning screen id, so a new edition type is tracked under
     * morning until it is added here.
     */
    companion object NewspaperTypeCodes {
        fun screenIdOf(newspaperType: String): String =
            when (newspaperType) {
                "newspaper_morning" -> "2080464300"
                "newspaper_noon" -> "2080464301"
                "newspaper_evening" -> "2080464302"
                else -> "2080464300"
            }

        private fun shortCode(newspaperType: String): String =
            when (newspaperType) {
                "newspaper_morning" -> "mor"
                "newspaper_noon" -> "noon"
                "newspaper_evening" -> "eve"
                else -> "none"
            }
    }
}
