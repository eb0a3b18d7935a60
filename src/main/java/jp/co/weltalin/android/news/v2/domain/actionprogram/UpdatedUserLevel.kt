package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each UserLevel into the level for date, saving any level change through service when
 * the stored day differs.
 */
internal class UpdatedUserLevel(
  private val upstream: Flow<UserLevel>,
  private val date: Date,
  private val weeklyAchievement: ActionProgramWeeklyAchievement,
  private val service: ActionProgramSaveServiceImpl
) : Flow<ActionProgramLevel> {
  override suspend fun collect(collector: FlowCollector<ActionProgramLevel>) {
    upstream.collect(
      UpdatedUserLevelCollector(
        collector,
        date,
        weeklyAchievement,
        service
      )
    )
  }
}
