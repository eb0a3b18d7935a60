/*
 * Wraps a level flow so that each upstream level triggers a level-based grant through service and
 * then emits Unit.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LevelLotteryGrant(
  private val upstream: Flow<ActionProgramLevel>,
  private val service: ActionProgramSaveServiceImpl,
  private val isLogin: Boolean,
  private val date: Date
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    // Every collect re-runs upstream, so the grants repeat.
    upstream.collect(
      LevelLotteryGrantCollector(
        collector,
        service,
        isLogin,
        date
      )
    )
  }
}
