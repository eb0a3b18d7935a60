/*
 * Sends page views through PageViewService and the Action, and sends custom log events through a
 * new CustomLogBuilder on each call, all keyed by FLAG. items only decides whether an empty
 * addItems call is skipped.
 */
package app.home

import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import app.logging.Action
import app.logging.CustomLogBuilder
import app.logging.LogData

class PageViewReporter(
    private val pageView: PageViewService = DefaultPageViewService(),
    private val pvSender: Action = Action.HierarchyAction(FLAG)
) {
    private val items = mutableListOf<Any>()

    /**
     * イベント送信
     */
    fun sendEvent(data: LogData) {
        val logBuilder = CustomLogBuilder(FLAG)
        logBuilder.sendEvent(data.sender, data.params)
    }

    /**
     * リストアイテム登録
     */
    fun addItems(addList: List<Any> = listOf()) {
        // Calling addItems() with nothing, first, sends nothing. Calling addItems(listOf(a))
        // sends. Any later addItems() sends again, because items is no longer empty.
        if (items.isEmpty() && addList.isEmpty()) {
            return
        }

        items.addAll(addList)
        // The screen name is always LIST_LIVE, and the last two fields are empty strings.
        pageView.send(PageView(ScreenName.LIST_LIVE, FLAG, "", ""))
        pvSender.execute()
    }

    companion object {
        private const val FLAG: String = "YOUR_SPACE_ID"
    }
}
