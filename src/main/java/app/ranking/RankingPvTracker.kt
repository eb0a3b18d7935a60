/*
 * Reports a ranking-screen page view: sendPageView fires a hierarchy action and then sends a
 * page-view request, but only when the list is non-empty and the category is one of eight listed
 * ids.
 */
package app.ranking

import app.logging.Action
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.PageView

class RankingPvTracker(
    private val pvSender: Action = Action.HierarchyAction(SCREEN_NAME),
    private val pageView: PageViewService = DefaultPageViewService()
) {

    fun sendPageView(articleList: List<RankingItem>, categoryId: String) {
        if (articleList.isEmpty()) {
            return
        }
        if (!isPvCategory(categoryId)) {
            return
        }

        // The action runs before the request is built, so both go out on each qualifying call,
        // while an empty list or unlisted category sends neither.
        pvSender.execute()
        val request = PageView(
                ScreenName.LIST_RANKING,
                SCREEN_NAME,
                "",
                ""
        )
        pageView.send(request)
    }

    private fun isPvCategory(category: String): Boolean {
        // Matching is exact and case-sensitive: "sports" passes, but "Sports" does not.
        return category in listOf(
                "economy",
                "sports",
                "computer",
                "top",
                "local",
                "world",
                "entertainment",
                "domestic"
        )
    }

    private companion object {
        private const val SCREEN_NAME = "2080518503"
    }
}
