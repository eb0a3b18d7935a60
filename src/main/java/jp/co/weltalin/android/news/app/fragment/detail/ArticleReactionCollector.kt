/*
 * Collects article reactions from a flow and publishes each one to the view model's
 * articleReactionsLiveData.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.ArticleReactions
import kotlinx.coroutines.flow.FlowCollector

class ArticleReactionCollector(
    private val model: ArticleTimelineViewModel,
    private val shcid: String
) : FlowCollector<ArticleReactions> {
    override suspend fun emit(value: ArticleReactions) {
        // Overwrites lastReactionType with the vote recorded for shcid, keeping every other field.
        val withLocalVoteStatus = value.copy(
            lastReactionType = value.getVoteReactionType(shcid)
        )
        model.articleReactionsLiveData.value = withLocalVoteStatus
    }
}
