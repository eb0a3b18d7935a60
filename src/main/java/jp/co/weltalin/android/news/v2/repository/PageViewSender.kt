/*
 * Logs a page_view event through ActionLogger, built from a PageView plus the caller's parameters.
 */
package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewTracker
import analytics2.ActionLogger

/**
 * page_view を送信する
 */
class PageViewSender : PageViewTracker {
    override fun send(pageView: PageView, addParams: Map<String, String?>) {
        // Map plus puts addParams last, so a key such as content_id in addParams replaces the
        // value built here.
        val map = mapOf(
            "screen_name" to pageView.screenName.value,
            "content_id" to pageView.contentId,
            "id_type" to pageView.idType,
        ) + addParams
        ActionLogger.sendEventDefault(map, pageView.hierarchyId)
    }
}
