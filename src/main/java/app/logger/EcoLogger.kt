/*
 * Wraps a CustomLogger2 so that item and timeline logging run only once the logger's pvRecord
 * exists. logList also starts that record: when it is null and the list begins with a
 * TimelineItem, the list goes to logger.logList first. logIndex, logData and flush forward with no
 * check.
 */
package app.logger

import app.logging.CustomLogBuilder
import app.logging.LogData
import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLogger2
import jp.co.weltalin.android.news.v2.domain.Timeline.TimelineExperiment
import jp.co.weltalin.android.news.v2.domain.TimelineItem

class EcoLogger {
    val shortCategory = "eco"
    private val logger = CustomLogger2(shortCategory)

    fun getPvRecord(): CustomLogBuilder? {
        return logger.pvRecord
    }

    /**
     * itemのlog。
     */
    fun logItem(item: Any) {
        if (getPvRecord() == null) {
            return
        }
        logger.logItem(item)
    }

    /**
     * 各リストログ
     */
    fun logList(list: List<Any>, miffy: TimelineExperiment?) {
        // タイムライン向け処理初期化
        if(getPvRecord() == null && list.isNotEmpty() && list[0] is TimelineItem) {
            logger.logList(list)
        }

        // Read again after the call above instead of reusing the earlier result, so a record
        // created there is seen.
        if(getPvRecord() == null) {
            return
        }

        if(list.isEmpty()) {
            return
        }

        logger.logTimeline(list, miffy)
    }

    fun logIndex(index: Int) {
        logger.logIndex(index)
    }

    fun logData(data: LogData) {
        logger.logData(data)
    }

    fun flush() {
        logger.flush()
    }
}
