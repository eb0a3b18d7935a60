/*
 * Logs a timeline under the fixed short category "spo". Sports utility items go through
 * SportsSender and all other items go through CustomLogger2. Until the logger has a spaceInfo,
 * items are not logged and timeline updates only prime the sports sender or the logger's spot
 * list.
 */
package app.logger

import androidx.compose.runtime.internal.StabilityInferred
import app.logging.LogData
import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLogger2
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.SportsUtility
import jp.co.weltalin.android.news.v2.domain.Timeline.TimelineExperiment
import sports.SportsSender

@StabilityInferred(parameters = 0)
class TimelineTracker {
    private val shortCategory = "spo"
    private val logger = CustomLogger2(shortCategory)
    private val sportsSender = SportsSender(shortCategory)
    val spaceInfo
        get() = logger.spaceInfo

    fun flush() {
        logger.flush()
        // The sports sender is pointed at the logger's space and flushed only once that space
        // exists.
        logger.spaceInfo?.let {
            sportsSender.setSender(it)
            sportsSender.flush()
        }
    }
    fun getShortCategory() = shortCategory

    fun onItem(item: Any) {
        if(spaceInfo == null) {
            return
        }
        if(item is SportsUtility) {
            sportsSender.sendSports()
        } else {
            logger.onItem(item)
        }
    }

    fun onTimelineUpdate(list: List<Any>, miffy: TimelineExperiment?) {
        // Before a space exists, the first element decides what is primed, and the list is not
        // otherwise logged.
        if(spaceInfo == null && list.isNotEmpty()) {
            if(list[0] is SportsUtility) {
                sportsSender.onSportsUtility(list[0] as SportsUtility)
            } else if(list[0] is SpotItem) {
                logger.onSpotItems(list)
            }
        }
        if(spaceInfo == null) {
            return
        }
        if(list.isEmpty()) {
            return
        }
        // Once the space exists, a sports update is flushed at once rather than waiting for
        // flush().
        if(list[0] is SportsUtility) {
            sportsSender.onSportsUtility(list[0] as SportsUtility)
            sportsSender.flush()
        } else {
            logger.onTimelineUpdate(list, miffy)
        }
    }

    fun sendData(data: LogData) {
        logger.onLogData(data)
    }
    fun onIndexChanged(index: Int) {
        logger.onIndexChanged(index)
    }
}
