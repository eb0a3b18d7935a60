/*
 * Turns each upstream list of achievement records into a map from date to read article count,
 * covering only records in weeks starting from weekStart.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

internal class RecentReadArticleCounts(
    private val upstream: Flow<List<AchievementRecord>>,
    private val weekStart: Date,
) : Flow<Map<Date, Int>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Map<Date, Int>>) {
        // Each collect re-collects upstream and emits one map per list; when dates repeat, the
        // later record's count wins.
        upstream.collect(
            RecentReadArticleCountsCollector(
                collector = collector,
                weekStart = weekStart,
            )
        )
    }
}
