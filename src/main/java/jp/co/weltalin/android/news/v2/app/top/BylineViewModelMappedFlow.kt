/*
 * Collecting this flow collects the Byline source through BylineViewModelMappedCollector, which
 * sends each mapped pair to the caller's collector.
 */
package jp.co.weltalin.android.news.v2.app.top

import jp.co.weltalin.android.news.v2.domain.top.Byline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * BylineのFlowを一覧アイテムのペアに変換するFlow
 */
class BylineViewModelMappedFlow(private val source: Flow<Byline>, private val model: BylineViewModel) : Flow<Pair<List<TopListItems>?, List<TopListItems>>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<TopListItems>?, List<TopListItems>>>) {
        // No coroutine is started here, so mapping runs in the collector's context once per source
        // emission.
        source.collect(BylineViewModelMappedCollector(collector, model))
    }
}
