package jp.co.weltalin.android.news.app.fragment.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.ArticleReactions
import jp.co.weltalin.android.news.v2.domain.ArticleReactionsServiceImpl
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.CampaignRepository2
import jp.co.weltalin.android.news.v2.domain.ReactionRepository
import jp.co.weltalin.android.news.v2.domain.ReactionType
import jp.co.weltalin.android.news.v2.domain.SearchWord
import jp.co.weltalin.android.news.v2.domain.SearchWordService
import jp.co.weltalin.android.news.v2.domain.SearchWordServiceImpl
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCampaignServiceImpl
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramRepository2
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl
import jp.co.weltalin.android.news.v2.repository.ArticleReactionRepository2
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * View model of the article page's reactions and search words ([ArticleTimeLineFragment]). The
 * counts and words come from the server; a reaction is kept on the device first, and once kept it
 * is sent to the server ([ReactionVoteCollector], [ReactionCancelCollector]).
 */
class ArticleTimelineViewModel(
    val actionProgramRepository: ActionProgramRepository2 = ActionProgramSaveServiceImpl(),
    val campaignRepository: CampaignRepository2 = ActionProgramCampaignServiceImpl(),
    private val reactionsService: ArticleReactionsServiceImpl = ArticleReactionsServiceImpl(),
    private val searchWordService: SearchWordService = SearchWordServiceImpl(),
    private val reactionRepository: () -> ReactionRepository = { ArticleReactionRepository2() },
) : ViewModel() {

    val articleReactionsLiveData = MutableLiveData<ArticleReactions>()
    val searchWordLiveData = MutableLiveData<List<SearchWord>>()
    /** (whether to show, campaign) of the article-bottom campaign banner. */
    val campaignLiveData = MutableLiveData<Pair<Boolean, Campaign>>()
    private val disposables = CompositeDisposable()

    /** Loads the reaction counts and search words of the article with content id [shcid]. */
    fun load(shcid: String) {
        viewModelScope.launch {
            reactionsService.load(shcid)
                .catch { ArticleReactionsCatchHandler()(this, it) }
                .collect(ArticleReactionCollector(this@ArticleTimelineViewModel, shcid))
        }
        viewModelScope.launch {
            searchWordService.load(shcid)
                .catch { SearchWordCatchHandler()(this, it) }
                .collect(SearchWordCollector(this@ArticleTimelineViewModel))
        }
    }

    /** A tap on reaction [type]; [previous] is the reaction selected before it. */
    fun onVote(shcid: String, articleId: String, type: ReactionType, contentType: String, previous: ReactionType) {
        viewModelScope.launch {
            reactionsService.vote(shcid, type)
                .catch { ReactionVoteCatchHandler()(this, it) }
                .collect(ReactionVoteCollector(this@ArticleTimelineViewModel, shcid, articleId, type, contentType, false, previous))
        }
    }

    /** A tap that takes reaction [type] back. */
    fun onCancel(shcid: String, articleId: String, type: ReactionType, contentType: String) {
        viewModelScope.launch {
            reactionsService.cancel(shcid, type)
                .catch { ReactionCancelCatchHandler()(this, it) }
                .collect(ReactionCancelCollector(this@ArticleTimelineViewModel, shcid, articleId, type, contentType))
        }
    }

    /** Sends the vote to the server; a failed send is not retried. */
    fun voteReaction(shcid: String, articleId: String, voteType: String, contentType: String) {
        disposables.add(
            reactionRepository().vote(shcid, articleId, voteType, contentType)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    /** Takes the vote back on the server; a failed send is not retried. */
    fun cancelReaction(shcid: String, articleId: String, voteType: String, contentType: String) {
        disposables.add(
            reactionRepository().cancel(shcid, articleId, voteType, contentType)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    /** The reaction's ui id in the logs. */
    fun reactionUiid(type: ReactionType): String = ReactionType.voteType(type)

    override fun onCleared() {
        disposables.dispose()
    }
}
