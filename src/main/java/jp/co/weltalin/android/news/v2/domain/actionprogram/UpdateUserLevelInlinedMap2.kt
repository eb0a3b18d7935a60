package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Grants the campaign reward for each emitted level, emitting Unit once per level.
 */
internal class UpdateUserLevelInlinedMap2(
  private val `$this_onEach`: Flow<ActionProgramLevel>,
  private val service: ActionProgramSaveServiceImpl,
  private val isLogin: Boolean,
  private val date: Date
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    `$this_onEach`.collect(
      UpdateUserLevelInlinedMap2Collector(
        collector,
        service,
        isLogin,
        date
      )
    )
  }
}
