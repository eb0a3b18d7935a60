/*
 * Maps a flow of record lists to weekly achievements; each collect subscribes upstream through a
 * new LastWeekCollector bound to this fixed period.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastWeekFlow(
    private val upstream: Flow<List<AchievementRecord>>,
    private val period: List<Date>
) : Flow<ActionProgramWeeklyAchievement> {

    override suspend fun collect(collector: FlowCollector<ActionProgramWeeklyAchievement>) {
        upstream.collect(LastWeekCollector(collector, period))
    }
}
