/*
 * Builds the weekly achievement summary from records whose day-truncated date appears in the fixed
 * period list.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import news.ui.ext.truncateToDay
import java.util.Date

class ThisWeekLambda(
        private val period: List<Date>
) : suspend (List<AchievementRecord>, Date?, Map<ActionType, Date>, UserLevel) -> ActionProgramWeeklyAchievement {

    override suspend operator fun invoke(achievements: List<AchievementRecord>, dailyAnimatedDate: Date?, weeklyAnimatedDates: Map<ActionType, Date>, levelStatus: UserLevel): ActionProgramWeeklyAchievement {
        // Matching uses exact Date equality against period entries; from takes the weekly map
        // before the daily date.
        return ActionProgramWeeklyAchievement.from(
                achievements.filter { period.contains(it.date.truncateToDay()) },
                weeklyAnimatedDates,
                dailyAnimatedDate,
                levelStatus.level
        )
    }

}
