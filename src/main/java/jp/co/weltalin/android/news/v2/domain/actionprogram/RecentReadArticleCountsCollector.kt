package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import news.ui.ext.startOfWeek

internal class RecentReadArticleCountsCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Map<Date, Int>>,
    private val weekStart: Date,
) : kotlinx.coroutines.flow.FlowCollector<List<AchievementRecord>> {
    // Keeps records whose week starts on or after weekStart, keyed by their own date.
    override suspend fun emit(value: List<AchievementRecord>) {
        // Keyed by the record's date, so each kept day keeps its own count. An empty list emits
        // an empty map.
        collector.emit(
            value.filter { weekStart <= it.date.startOfWeek() }.associateBy(
                keySelector = { it.date },
                valueTransform = { it.readArticleCount },
            )
        )
    }
}
