/*
 * Keeps only the records of each emitted list whose day is in the period, sorts them by date, and
 * emits the ActionProgramWeeklyAchievement built from them.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import news.ui.ext.startOfDay
import kotlinx.coroutines.flow.FlowCollector

class LastWeekCollector<T>(
    private val collector: FlowCollector<ActionProgramWeeklyAchievement>,
    private val period: List<Date>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A record stays only when its date.startOfDay() equals a period Date, so period entries
        // must have that same form.
        collector.emit(
            ActionProgramWeeklyAchievement.from(
                (value as List<AchievementRecord>).filter { record ->
                    record.date.startOfDay() in period
                }.sortedWith(compareBy { record -> record.date })
            )
        )
    }
}
