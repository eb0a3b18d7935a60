/*
 * Sends a page view for the list feature screen through a PageViewService. The default service can
 * be replaced through the constructor, for example in tests.
 */
package listing

import androidx.compose.runtime.internal.StabilityInferred
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName

@StabilityInferred(parameters = 0)
class ListPageViewTracker(
    private val pageViewService: PageViewService = DefaultPageViewService(),
) {
    fun trackView() {
        // Runs on every call, before the page view is built and sent.
        AppUtil.initialize(AppContextHolder.getContext())
        val pageView = PageView(
            ScreenName.LIST_FEATURE,
            "PAGE_ID_PLACEHOLDER",
        )
        pageViewService.send(pageView)
    }
}
