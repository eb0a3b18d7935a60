package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.FlowCollector
import news.ui.ext.startOfWeek

internal class RecentArticleReactionCountsCollector<T>(
  private val collector: FlowCollector<Map<Date, Int>>,
  private val weekStart: Date
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Records whose week starts before weekStart are dropped; the rest keep their own date.
    collector.emit(
      (value as List<AchievementRecord>).filter { weekStart <= it.date.startOfWeek() }.associate { it.date to it.articleReactionCount })
  }
}
