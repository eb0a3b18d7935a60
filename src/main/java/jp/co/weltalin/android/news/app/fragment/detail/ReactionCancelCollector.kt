/*
 * Handles the Boolean result of a request to withdraw a reaction from an article. A true result
 * updates the view model's reaction state and sends a ccl_reac log event, while false is dropped.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import jp.co.weltalin.android.news.v2.domain.ReactionType
import kotlinx.coroutines.flow.FlowCollector
import app.logging.CustomLogBuilder

/**
 * 記事に対してのリアクションキャンセル結果を処理するコレクター
 */
class ReactionCancelCollector(
    private val model: ArticleTimelineViewModel,
    private val shcid: String,
    private val articleId: String,
    private val reactionType: ReactionType,
    private val contentType: String,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onReactionCancelled(value)
    }

    suspend fun onReactionCancelled(success: Boolean) {
        // False leaves both the view model state and logging untouched.
        if (!success) return
        model.cancelReaction(shcid, articleId, ReactionType.voteType(reactionType), contentType)
        // The event carries the view model's uiid for this reaction and always reports the default
        // module, even though the vote collector can report dialog.
        CustomLogBuilder("YOUR_SPACE_ID").sendEvent(
            "ccl_reac",
            hashMapOf(
                "shcid" to shcid,
                "uiid" to model.reactionUiid(reactionType),
                "module" to "default"
            )
        )
    }
}
