/*
 * Turns each value, cast to Byline, into a pair: first a single-item list for the first editorial,
 * or null when there is none, then list items for all latest articles, indexed from zero.
 */
package jp.co.weltalin.android.news.v2.app.top

import jp.co.weltalin.android.news.v2.domain.top.Byline
import kotlinx.coroutines.flow.FlowCollector

/**
 * マッピング先Flowのcollect処理
 */
class BylineViewModelMappedCollector<T>(
        private val collector: FlowCollector<Pair<List<TopListItems>?, List<TopListItems>>>,
        private val model: BylineViewModel
) : FlowCollector<T> {
    /**
     * If a value is not a Byline, the cast throws. The ad position list reaches the model before
     * the pair is emitted downstream.
     */
    override suspend fun emit(value: T) = collector.emit(
            (value as Byline).run {
                editorial
                    .firstOrNull()
                    ?.let { listOf(TopListItems.toListItem(it, 0, isEditorial = true)) } to
                latest
                    .mapIndexed { index, article -> TopListItems.toListItem(article, index, isEditorial = false) }
                    .also { model.setAdPositionList(adPositionList) }
            }
    )
}
