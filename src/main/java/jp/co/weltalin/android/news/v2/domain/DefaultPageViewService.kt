package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.PageViewSender

/**
 * Sends each page view through [tracker] with no extra parameters. A null page view is dropped.
 */
class DefaultPageViewService(
    private val tracker: PageViewTracker = PageViewSender(),
) : PageViewService {
    override fun send(pageView: PageView?) {
        pageView ?: return
        tracker.send(pageView, emptyMap())
    }
}
