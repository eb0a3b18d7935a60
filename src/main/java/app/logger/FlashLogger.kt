/*
 * Same routing pattern as the byline logger, with two collectors: a spot logger for TimelineItem
 * data and a TimeLineListSensor for ListViewItemData. The sensor's flag is computed once at
 * construction from the stored list setting. resetPage replaces the shared CustomLogBuilder and
 * passes it to both collectors before their send calls. flushTimeLine flushes only the sensor.
 */
package app.logger

import app.logging.Action
import app.logging.CustomLogBuilder
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.libs.settings.model.ListSettings
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.TimelineItem
import spot.SpotLogger
import sensor.TimeLineListSensor

class FlashLogger(
    private val spotLogger: SpotLogger = SpotLogger("fla"),
    private val timeLineListLogger: TimeLineListSensor = TimeLineListSensor(
        "fla",
        ListSettings(AppContextHolder.getContext()).value == 1
    ),
    private val pvSender: Action = Action.HierarchyAction("2080416261"),
    private val pageViewService: PageViewService = DefaultPageViewService()
) {
    private var pvRecord: CustomLogBuilder = CustomLogBuilder("2080416261")
    /**
     * 各リストログ
     */
    fun logList(list: List<Any>) {
        if(list.isEmpty()) {
            return
        }

        // 先頭要素の種類でログ先を切り替える
        val item = list[0]
        // A list whose first element matches neither branch is dropped without logging.
        when(item) {

            is TimelineItem -> {
                spotLogger.setSpotList(list.map { (it as TimelineItem).ultData })
            }

            is ListViewItemData -> {
                timeLineListLogger.logList(list)
            }
        }
    }

    /**
     * Item log.
     */
    fun logItem(item: Any) {
        when(item) {

            is ListViewItemData -> {
                timeLineListLogger.logItem(item)
            }

            is TimelineItem -> {
                spotLogger.logPosition(item.index)
            }
        }
    }

    /**
     * PV送信
     */
    fun sendPageView() {
        pvSender.execute()

        pageViewService.send(PageView(ScreenName.LIST_FLASH, "2080416261"))
    }

    /**
     * flashリストのセンサーデータを送信する.
     */
    fun flushTimeLine() {
        timeLineListLogger.flush()
    }

    /**
     * イベントログを記録
     */
    fun logEvent(eventName: String, map: HashMap<String, String>) {
        spotLogger.sendEvent(eventName, map)
    }

    /**
     * PVレコードを作り直して各ロガーをリセットする
     */
    fun resetPage() {
        // The new builder is set as each collector's sender before that collector's send call.
        pvRecord = CustomLogBuilder("2080416261")
        spotLogger.sender = pvRecord
        spotLogger.sendSpots()

        timeLineListLogger.sender = pvRecord
        timeLineListLogger.sendSensor()
    }
}
