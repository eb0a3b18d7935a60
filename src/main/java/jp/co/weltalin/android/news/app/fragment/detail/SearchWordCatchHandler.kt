/*
 * Swallows a search-word flow failure: the collector gets no list and the cause is not rethrown.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.SearchWord
import kotlinx.coroutines.flow.FlowCollector

class SearchWordCatchHandler {
    suspend operator fun invoke(
        collector: FlowCollector<List<SearchWord>>,
        cause: Throwable
    ) {
        // Errors are ignored
    }
}
