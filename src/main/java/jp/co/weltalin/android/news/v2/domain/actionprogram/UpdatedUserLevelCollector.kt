/*
 * Turns each stored user level into the level for date. When it was stored on another day, it
 * scores the week, saves the old level, moves it at most one step and saves that result. Same-day
 * levels pass through unchanged.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.FlowCollector
import news.ui.ext.startOfDay

internal class UpdatedUserLevelCollector<T>(
  private val collector: FlowCollector<ActionProgramLevel>,
  private val date: Date,
  private val weeklyAchievement: ActionProgramWeeklyAchievement,
  private val service: ActionProgramSaveServiceImpl
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val userLevel = value as UserLevel
    var currentProgramLevel = userLevel.level
    // Only start-of-day values are compared, so a later emission on the same day skips the saving
    // and re-evaluation.
    if (userLevel.date.startOfDay() != date.startOfDay()) {
      // One point for each fully achieved day plus one for each weekly goal met; for example, 3
      // days and 2 goals give 5.
      val achievementCount = weeklyAchievement.days.count { it.allAchieved } +
          (if (weeklyAchievement.isAchievedWeeklyReadArticleCount) 1 else 0) +
          (if (weeklyAchievement.isAchievedWeeklyCommentThumbsUpCount) 1 else 0) +
          (if (weeklyAchievement.isAchievedWeeklyCommentPostsCount) 1 else 0) +
          (if (weeklyAchievement.isAchievedWeeklyArticleReactionCount) 1 else 0)
      val isLevelUp = currentProgramLevel.canLevelUp(achievementCount)
      val isLevelDown = currentProgramLevel.canLevelDown(achievementCount)
      // 現在のレベルを保存
      service.userLevelRepository.save(date, currentProgramLevel, true)

      // If both checks pass, the level goes up. Both were taken before any change.
      if (isLevelUp) {
        // 前回のレベルを UP させる
        currentProgramLevel = ActionProgramLevel.from(currentProgramLevel.toUp())
      } else if (isLevelDown) {
        // 前回のレベルを DOWN させる
        currentProgramLevel = ActionProgramLevel.from(currentProgramLevel.toDown())
      }

      // レベルアップ・レベルダウン後のレベルを保存する
      service.userLevelRepository.save(date, currentProgramLevel, false)
    }
    collector.emit(currentProgramLevel)
  }
}
