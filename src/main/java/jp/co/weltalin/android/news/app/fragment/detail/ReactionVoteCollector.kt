/*
 * Handles the Boolean result of voting a reaction on an article. On true it records the
 * achievement, updates the view model's vote state and logs add_reac. After a switch between
 * reactions it also cancels and logs the old one, and then it may republish the campaign.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import java.util.Date
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.ReactionType
import jp.co.weltalin.android.news.v2.domain.YConnect
import kotlinx.coroutines.flow.FlowCollector
import app.logging.CustomLogBuilder

class ReactionVoteCollector(
    private val model: ArticleTimelineViewModel,
    private val shcid: String,
    private val articleId: String,
    private val reactionType: ReactionType,
    private val contentType: String,
    private val isDialog: Boolean,
    private val previousReactionType: ReactionType,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onReactionVoteResult(value)
    }

    suspend fun onReactionVoteResult(success: Boolean) {
        // False skips everything below, including the campaign check.
        if (!success) return
        model.actionProgramRepository.saveArticleReactionAchieved(Date(), YConnect.isLogin())
        model.voteReaction(
            shcid,
            articleId,
            ReactionType.voteType(reactionType),
            contentType
        )
        CustomLogBuilder("YOUR_SPACE_ID").sendEvent(
            "add_reac",
            hashMapOf(
                "shcid" to shcid,
                "uiid" to model.reactionUiid(reactionType),
                "module" to (if (isDialog) "dialog" else "default")
            )
        )
        // Cancel the previously selected reaction when it was switched
        if (reactionType != previousReactionType && previousReactionType != ReactionType.NONE) {
            // For example, a previous A and a new B cancels A, while a previous NONE or the same
            // type cancels nothing.
            model.cancelReaction(
                shcid,
                articleId,
                ReactionType.voteType(previousReactionType),
                contentType
            )
            // This event is logged with the previous reaction's uiid, not the new one.
            CustomLogBuilder("YOUR_SPACE_ID").sendEvent(
                "ccl_reac",
                hashMapOf(
                    "shcid" to shcid,
                    "uiid" to model.reactionUiid(previousReactionType),
                    "module" to (if (!isDialog) "default" else "dialog")
                )
            )
        }
        val prev = model.campaignLiveData.value
        if (prev != null) {
            val repository = model.campaignRepository
            // This is read after the achievement is saved above.
            val newCampaign = repository.getCampaign()
            val oldCampaign = prev.second
            // Only a started action program that is still an action program after the vote is
            // checked.
            if (oldCampaign is Campaign.ActionProgram && newCampaign is Campaign.ActionProgram &&
                oldCampaign.isStart()
            ) {
                if (!oldCampaign.canApplyAchievedArticleBottomBanner() &&
                    newCampaign.canApplyAchievedArticleBottomBanner()
                ) {
                    // This is set only when banner eligibility goes from false before the vote to
                    // true after it, as with a first vote that unlocks it.
                    model.campaignLiveData.value =
                        Pair(true, newCampaign)
                }
            }
        }
    }
}
