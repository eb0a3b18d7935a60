package jp.co.weltalin.android.news.v2.app.mypage

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.CommentProfile
import jp.co.weltalin.android.news.v2.domain.CommentProfileService
import jp.co.weltalin.android.news.v2.domain.CommentProfileServiceImpl
import jp.co.weltalin.android.news.v2.domain.YConnect
import androidx.lifecycle.viewModelScope
import app.logging.AdItem
import app.logging.CustomLogBuilder
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileItemList
import jp.co.weltalin.android.news.v2.domain.CategoryProvider
import jp.co.weltalin.android.news.v2.domain.PostCommentArticleService
import jp.co.weltalin.android.news.v2.domain.PostCommentArticleServiceImpl
import jp.co.weltalin.android.news.v2.domain.RankingArticleSource
import jp.co.weltalin.android.news.v2.repository.RankingArticleRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * State shared by the my-page host and its pages: the logged-in user's comment profile. Logged out
 * there is none, and the page shows its login prompt. Loads when the observing page starts.
 */
class MyPageViewModel(
    private val profileService: CommentProfileService = CommentProfileServiceImpl(),
    private val commentedArticles: PostCommentArticleService = PostCommentArticleServiceImpl(),
    private val rankingSource: RankingArticleSource = RankingArticleRepository(),
) : ViewModel(), DefaultLifecycleObserver {

    private val profile = MutableLiveData<CommentProfile?>()
    private val disposables = CompositeDisposable()

    val profileInfo: LiveData<CommentProfile?> = profile

    fun getProfileInfo(): CommentProfile? = profile.value

    override fun onStart(owner: LifecycleOwner) {
        refresh(false)
    }

    /** Loads the profile again; without [force] a profile already loaded is kept. */
    fun refresh(force: Boolean) {
        if (!YConnect.isLogin()) {
            disposables.clear()
            profile.value = null
            if (force || myProfileList.value == null) loadList(1)
            return
        }
        if (!force && profile.value != null) {
            // A page that starts observing the list after the profile loaded (the comments tab) loads it now.
            if (myProfileList.value == null) loadList(1)
            return
        }
        disposables.clear()
        profileService.loadRx(true, CommentProfileService.Type.My)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // A failed load keeps what is shown; the next start or pull loads again.
            .subscribe({ profile.value = it; loadList(1) }, { })
            .addTo(disposables)
    }

    // The my-comments page: the user's commented articles with their comments, page by page;
    // logged out, the most commented articles as recommendations.
    private var itemList = MyProfileItemList()
    private val myProfileList = MutableLiveData<List<Any>>()
    private var page = 1
    private var hasNext = false
    private var listJob: Job? = null
    private var selectedCommentId: String? = null

    fun getMyProfileList(): LiveData<List<Any>> = myProfileList

    /** Loads only while the my-comments page observes the list. */
    private fun loadList(page: Int) {
        if (!myProfileList.hasObservers()) return
        if (page == 1) itemList = MyProfileItemList()
        this.page = page
        val userId = profile.value?.userId
        if (userId == null) {
            rankingSource.load(CategoryProvider().load().first().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ myProfileList.value = itemList.showRankingArticles(it) },
                    { myProfileList.value = itemList.showError(it) })
                .addTo(disposables)
            return
        }
        listJob?.cancel()
        listJob = viewModelScope.launch {
            commentedArticles.load(YConnect.isLogin(), userId, page)
                .catch { myProfileList.value = itemList.showError(it, profile.value?.isCommentator == true) }
                .collect { (next, page) ->
                    hasNext = next
                    myProfileList.value = itemList.showArticles(next, page.articles)
                }
        }
    }

    /** The next page of commented articles, when there is one and none is loading. */
    fun loadMore() {
        if (!hasNext || listJob?.isActive == true) return
        hasNext = false
        myProfileList.value = itemList.showLoading()
        loadList(page + 1)
    }

    fun logClick(item: AdItem) {
        CustomLogBuilder(SPACE_ID).sendClickRaw(item.sec, item.slk)
    }

    /** The comment whose menu is open. */
    fun setSelectedComment(commentId: String) {
        selectedCommentId = commentId
    }

    fun onUserBlocked(userId: String) {
        myProfileList.value = itemList.blockUser(userId)
    }

    fun onCommentDeleted(commentId: String) {
        myProfileList.value = itemList.deleteComment(commentId)
    }

    private companion object {
        const val SPACE_ID = "2080532432"
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
