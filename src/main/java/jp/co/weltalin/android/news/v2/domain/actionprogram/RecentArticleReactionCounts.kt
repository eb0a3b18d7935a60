package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each record list to a date-to-reaction-count map, dropping weeks before weekStart.
 */
internal class RecentArticleReactionCounts(private val source: Flow<List<AchievementRecord>>, private val weekStart: Date):
  Flow<Map<Date, Int>> {
  override suspend fun collect(collector: FlowCollector<Map<Date, Int>>) {
    source.collect(RecentArticleReactionCountsCollector(collector, weekStart))
  }
}
