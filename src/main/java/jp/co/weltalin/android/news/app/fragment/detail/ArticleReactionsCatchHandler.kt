/*
 * Swallows a reactions flow failure: nothing is emitted to the collector and the cause is not
 * rethrown.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.ArticleReactions
import kotlinx.coroutines.flow.FlowCollector

class ArticleReactionsCatchHandler {
    suspend operator fun invoke(collector: FlowCollector<ArticleReactions>, cause: Throwable) {
        // Errors are ignored
    }
}
