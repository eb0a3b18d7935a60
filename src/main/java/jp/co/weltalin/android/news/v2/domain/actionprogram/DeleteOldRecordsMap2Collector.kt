package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import ext.startOfWeek

internal class DeleteOldRecordsMap2Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Map<Date, Int>>,
    private val weekStart: Date,
) : kotlinx.coroutines.flow.FlowCollector<List<AchievementRecord>> {
    // Keeps records whose week starts on or after weekStart, keyed by the start of their week.
    override suspend fun emit(value: List<AchievementRecord>) {
        // associateBy keeps only the last record per week, so counts for one week are not summed.
        // An empty list emits an empty map.
        collector.emit(
            value.filter { weekStart <= it.date.startOfWeek() }.associateBy(
                keySelector = { it.date.startOfWeek() },
                valueTransform = { it.thumbsUpCommentCount },
            )
        )
    }
}
