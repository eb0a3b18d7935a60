/*
 * Sends a page view to the given service for an id.
 */
package app.topicdetail

import jp.co.weltalin.android.news.v2.domain.PageViewService

interface PageViewTracker {
    fun track(pageViewService: PageViewService, id: String)
}
