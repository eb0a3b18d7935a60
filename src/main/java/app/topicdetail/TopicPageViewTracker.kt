/*
 * Sends one page view for the topic detail screen, pairing the given id with fixed values.
 */
package app.topicdetail

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName

class TopicPageViewTracker : PageViewTracker {
    override fun track(pageViewService: PageViewService, id: String) {
        val context = AppContextHolder.getAppContext()
        // AppUtil is initialized with the app context on each call, before the page view is built
        // and sent.
        AppUtil.initialize(context)
        pageViewService.send(
            PageView(
                ScreenName.DETAIL_TOPICS,
                "2080505195",
                id,
                "news_topics"
            )
        )
    }
}
