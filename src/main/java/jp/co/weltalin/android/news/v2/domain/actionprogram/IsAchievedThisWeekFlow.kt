/*
 * Wraps a flow of weekly achievements so that each element reaches the caller as one Boolean
 * computed by IsAchievedThisWeekCollector.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsAchievedThisWeekFlow(
    private val upstream: Flow<ActionProgramWeeklyAchievement>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsAchievedThisWeekCollector(collector))
    }
}
