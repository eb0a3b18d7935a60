/*
 * For each incoming level, grants through the campaign service using the login state and date,
 * then signals Unit downstream.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

internal class LevelLotteryGrantCollector<T>(
  private val collector: FlowCollector<Unit>,
  private val service: ActionProgramSaveServiceImpl,
  private val isLogin: Boolean,
  private val date: Date
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // A value that is not a level makes this cast throw.
    val level = value as ActionProgramLevel
    service.campaignService.grantForLevel(isLogin, level, date)

    collector.emit(Unit)
  }
}
