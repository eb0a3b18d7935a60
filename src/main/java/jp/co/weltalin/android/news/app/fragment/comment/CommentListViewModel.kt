package jp.co.weltalin.android.news.app.fragment.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.comment2.ArticleItemData
import app.logging.AdItem
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.comment.CommentListRepository
import jp.co.weltalin.android.news.v2.domain.comment.CommentSummaryUseCase
import jp.co.weltalin.android.news.v2.domain.comment.DefaultCommentSummaryUseCase
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort
import jp.co.weltalin.android.news.v2.repository.comment.CommentListRepositoryImpl
import jp.co.weltalin.android.news.v2.domain.miffy.BucketSource
import jp.co.weltalin.android.news.v2.domain.miffy.DefaultBucketSource

/**
 * Pages through a content's comments for the comment list (and shares the vote display setting
 * with the reply list of the same activity). Pages are [PAGE_SIZE] comments, start is 1-based.
 */
class CommentListViewModel @JvmOverloads constructor(
    private val repository: CommentListRepository = CommentListRepositoryImpl(),
    private val summaryUseCase: CommentSummaryUseCase = DefaultCommentSummaryUseCase(),
    private val bucketSource: BucketSource = DefaultBucketSource(),
    private val pageViewService: PageViewService = DefaultPageViewService(),
) : ViewModel() {

    /** The experiment test id sent with the comment logs. */
    data class TestBucket(val vTestId: String)

    /** A page, whether more pages follow, and whether votes are hidden. */
    val comments = MutableLiveData<Triple<CommentListResponseData, Boolean, Boolean>>()
    val error = MutableLiveData<Error>()
    val subComments = MutableLiveData<List<List<Any>>>()
    val bucket = MutableLiveData<TestBucket>()

    /** True when the content hides vote counts; read with the first page. */
    val displaySetting = MutableLiveData(false)

    var sort: CommentSort = CommentSort.SCORE
        private set

    /** Errors since the last [resetState]; the list shows its toast only for the first. */
    var errorCount = 0
        private set

    private var articleId: String? = null
    private var contentId: String? = null
    private var start = 1
    private var hasNext = true
    private var loading = false
    private var testId = ""
    private val requests = CompositeDisposable()
    private val disposables = CompositeDisposable()

    fun init(articleId: String?, contentId: String?) {
        this.articleId = articleId
        this.contentId = contentId
        restart()
        disposables.add(bucketSource.getTestId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                testId = it
                bucket.value = TestBucket(it)
            }, {}))
    }

    fun changeSort(articleId: String?, contentId: String?, sort: CommentSort) {
        this.articleId = articleId
        this.contentId = contentId
        this.sort = sort
        restart()
    }

    fun resetState() {
        errorCount = 0
    }

    /** Loads the next page; does nothing while a page is loading or after the last one. */
    fun load() {
        val id = contentId
        if (loading || !hasNext) return
        if (id.isNullOrEmpty()) {
            postError(Error.NOT_FOUND)
            return
        }
        loading = true
        val page = repository.load(id, PAGE_SIZE, start, sort)
        // The content's hidden vote mode comes with its comment summary, read with the first page.
        val withMode = if (start == 1) {
            page.zipWith(summaryUseCase.load(id).map { it.isHiddenVoteMode }.onErrorReturnItem(false)) { d, h -> d to h }
        } else {
            page.map { it to (displaySetting.value == true) }
        }
        requests.add(withMode
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (data, hidden) ->
                loading = false
                displaySetting.value = hidden
                val count = data.userCommentDataList?.size ?: 0
                start += count
                hasNext = count > 0 && start - 1 < data.totalResults
                comments.value = Triple(data, hasNext, hidden)
            }, {
                loading = false
                postError(Error.fromThrowable(it))
            }))
    }

    /** Sends the comment list page view under [spaceId]. */
    fun logBucket(spaceId: String) {
        pageViewService.send(PageView(ScreenName.LIST_COMMENT, spaceId))
    }

    fun logArticleClick(sender: CustomLogBuilder?, data: ArticleItemData) {
        sender?.sendClickWithData("cmt_rank", "art", 0, hashMapOf("cid" to data.contentId, "vtestid" to testId))
    }

    fun logAdImpression(sender: CustomLogBuilder?, item: AdItem) {
        logSpecialItems(sender, listOf(item))
    }

    /** Sends one view log listing the links of [items], grouped by section. */
    fun logSpecialItems(sender: CustomLogBuilder?, items: List<AdItem>) {
        if (sender == null || items.isEmpty()) return
        val links = CustomLogList<CustomLogMap>()
        items.groupBy { it.sec }.forEach { (sec, group) ->
            val creator = EmergencyLinkCreator(sec)
            group.forEachIndexed { i, it -> creator.addLinkWithParams(it.slk, i + 1) }
            links.add(creator.get())
        }
        sender.initDefaults().setContentType("cmt_list").setPageType("list").withLinkData(links)
        sender.setContentId(contentId).setArticleId(articleId).setVTestId(testId.ifEmpty { null })
        sender.sendViewAsync()
    }

    private fun restart() {
        requests.clear()
        loading = false
        start = 1
        hasNext = true
    }

    private fun postError(e: Error) {
        error.value = e
        errorCount++
    }

    override fun onCleared() {
        requests.dispose()
        disposables.dispose()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
