/*
 * Routes byline-screen logging to one of three collectors, chosen by the runtime type of the data,
 * and sends page views through an action plus a page-view service. logList picks a collector from
 * the list's first element, while logItem checks each item on its own. resetPage builds a fresh
 * CustomLogBuilder and sets it as the sender of the spot logger and both sensors before each one's
 * send or flush call. This builder is the state they all share.
 */
package app.logger

import app.logging.Action
import app.logging.CustomLogBuilder
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.v2.app.top.TopListItems
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.TimelineItem
import spot.SpotLogger
import sensor.BylineEditorialSensor
import sensor.BylineFeedSensor

class BylineLogger(
        private val spotLogger: SpotLogger = SpotLogger("byl"),
        private val pvSender: Action = Action.HierarchyAction("2080475833"),
        private val pageViewService: PageViewService = DefaultPageViewService(),
        private val bylineEditorialListSensor: BylineEditorialSensor = BylineEditorialSensor(AppContextHolder.getContext(), "byl"),
        private val bylineFeedListSensor: BylineFeedSensor = BylineFeedSensor(AppContextHolder.getContext(), "byl", "2080475833")
)
{
    /**
     * Replaced on every resetPage, and each collector's sender is pointed at the newest instance.
     */
    private var pvRecord: CustomLogBuilder = CustomLogBuilder("2080475833")
    /**
     * 各リストログ
     */
    fun logList(list: List<Any>) {
        if(list.isEmpty()) {
            return
        }

        // 先頭要素の種類でログ先を切り替える
        val item = list[0]
        // Only the first element is checked. In the TimelineItem branch, every element must also
        // be a TimelineItem or the cast in map throws.
        when(item) {

            is TimelineItem -> {
                spotLogger.setSpotList(list.map { (it as TimelineItem).ultData })
            }

            is TopListItems.BylineListItem -> {
                bylineEditorialListSensor.logList(list)
            }

            else -> {
                // Any other first-element type lands here, so the feed sensor receives every list
                // that is not timeline or byline items.
                bylineFeedListSensor.logList(list)
            }
        }
    }

    /**
     * itemのlog。
     */
    fun logItem(item: Any) {
        // Unlike logList, there is no fallback here, so items of any other type are ignored.
        when(item) {

            is TimelineItem -> {
                spotLogger.logPosition(item.index)
            }

            is TopListItems.BylineListItem -> {
                bylineEditorialListSensor.logItem(item)
            }

            is TopListItems.SimpleListItem, is TopListItems.FeedListItem -> {
                bylineFeedListSensor.logItem(item as ListViewItemData)
            }
        }
    }

    /**
     * PV送信
     */
    fun sendPageView() {
        pvSender.execute()
        pageViewService.send(PageView(ScreenName.LIST_BYLINE, "2080475833"))
    }

    /**
     * PVレコードを作り直して各ロガーをリセットする
     */
    fun resetPage() {
        // The new builder is assigned first so each setter below receives it before the matching
        // send or flush runs.
        pvRecord = CustomLogBuilder("2080475833")
        spotLogger.sender = pvRecord
        spotLogger.sendSpots()

        bylineEditorialListSensor.sender = pvRecord
        bylineEditorialListSensor.flush()
        bylineFeedListSensor.sender = pvRecord
        bylineFeedListSensor.sendSensor()
    }

    /**
     * Feedリストのセンサーデータを送信する.
     */
    fun flushFeedSensor() {
        // Feedリストのセンサーデータを送信
        bylineFeedListSensor.flush()
    }

    fun logEvent(eventName: String, map: HashMap<String, String>) {
        spotLogger.sendEvent(eventName, map)
    }
}
