/*
 * Publishes every search-word list collected from a flow straight to the view model's
 * searchWordLiveData, replacing the previous list.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.SearchWord
import kotlinx.coroutines.flow.FlowCollector

class SearchWordCollector(private val model: ArticleTimelineViewModel) : FlowCollector<List<SearchWord>> {
    override suspend fun emit(value: List<SearchWord>) {
        model.searchWordLiveData.value = value
    }
}
