package jp.co.weltalin.android.news.v2.app.customlogger.module

import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import app.logging.LogData
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.TimelineItem
import spot.SpotLogger

/**
 * The custom logs of one category page: the page-view record (made when the page's spot list is
 * logged), the spots, the timeline's links, and the clicks on its rows.
 */
class CustomLogger2(
    private val shortCategory: String,
    private val spotLogger: SpotLogger = SpotLogger(shortCategory)
) {
    /** Null until logList has made the page's record; nothing but events is logged before. */
    var pvRecord: CustomLogBuilder? = null
        private set

    /** Makes the page's record from its spot list and sends the spots with it. */
    fun logList(list: List<Any>) {
        val record = CustomLogBuilder(shortCategory)
        pvRecord = record
        spotLogger.setSender(record)
        spotLogger.setSpotList(list.filterIsInstance<TimelineItem>().map { it.ultData })
        spotLogger.sendSpots()
    }

    /** Sends the view of the timeline's links: each row that has an slk, at its own index. */
    fun logTimeline(list: List<Any>, miffy: Timeline.TimelineExperiment?) {
        val rows = list.filterIsInstance<Timeline>().filter { it.getSlk().isNotEmpty() }
        if (rows.isEmpty()) return
        var creator = EmergencyLinkCreator("feed")
        rows.forEach { creator = creator.addLinkWithParams(it.getSlk(), it.index) }
        val linkData = CustomLogList<CustomLogMap>()
        linkData.add(creator.get())
        pvRecord?.initDefaults()
            ?.setVtGripId(miffy?.experimentId)
            ?.setVTestId(miffy?.bucketId)
            ?.setContentType(shortCategory)
            ?.withLinkData(linkData)
            ?.sendViewAsync()
    }

    /** A tapped row: a spot by its position, a timeline row by its slk. */
    fun logItem(item: Any) {
        when (item) {
            is TimelineItem -> spotLogger.logPosition(item.index)
            is Timeline -> if (item.getSlk().isNotEmpty()) pvRecord?.sendClickRaw("feed", item.getSlk(), item.index)
        }
    }

    /** The category chosen in the list's category row. */
    fun logIndex(index: Int) {
        pvRecord?.sendClickRaw("cat", "cat", index)
    }

    fun logData(data: LogData) {
        spotLogger.sendEvent(data.sender, data.params)
    }

    /** Ends the page: the next list makes a new record. */
    fun flush() {
        pvRecord = null
    }
}
