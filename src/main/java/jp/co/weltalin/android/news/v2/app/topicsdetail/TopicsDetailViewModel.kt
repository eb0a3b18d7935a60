package jp.co.weltalin.android.news.v2.app.topicsdetail

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.AdResult
import ad.AdViewLoader
import ads.carousel.AdBannerView
import app.logging.AdItem
import app.notification.DefaultVisibilitySetting
import app.notification.FontSizeLoader
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.news.v2.app.customlogger.CommentModuleUlt
import jp.co.weltalin.android.news.v2.app.top.viewholder.TrendWordItem
import jp.co.weltalin.android.news.v2.app.topicsdetail.customlogger.TopicsDetailSensor
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.ReadHistory
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.TopicsDetailLoader
import jp.co.weltalin.android.news.v2.domain.TopicsDetailLoaderImpl
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentSummaryUseCase
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import jp.co.weltalin.android.news.v2.domain.comment.CommentVoteHandler
import jp.co.weltalin.android.news.v2.domain.comment.DefaultCommentSummaryUseCase
import jp.co.weltalin.android.news.v2.domain.settings.FontSize
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsRepositoryImpl
import news.browser.UrlOpener
import news.ui.ext.completableIoToMain
import news.ui.ext.singleIoToMain

/**
 * State of the topic detail screen: the listed topic shown first, the loaded detail page, its
 * short comment module and the ad banner, with the logging of the screen's taps. Shared by the
 * activity and its fragments.
 */
class TopicsDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val loader: TopicsDetailLoader = TopicsDetailLoaderImpl()
    private val commentUseCase: CommentSummaryUseCase = DefaultCommentSummaryUseCase()
    private val voteHandler = CommentVoteHandler()
    private val sensor = TopicsDetailSensor()
    private val disposables = CompositeDisposable()

    private val topics = MutableLiveData<Topics?>()
    private val topicDetail = MutableLiveData<TopicsDetail>()
    private val error = MutableLiveData<Throwable>()
    private val accessToken = MutableLiveData<String>()
    private val comments = MutableLiveData<List<Any>>()
    private val commentPermission = MutableLiveData<TopicsDetail.CommentPermission>()

    /** The comment rows with the comment the footer shows; replays the latest to new subscribers. */
    private val commentSubject = BehaviorSubject.create<Pair<List<Any>, CommentModule?>>()
    private val hiddenVoteSubject = BehaviorSubject.create<Boolean>()
    private val commentErrorSubject = PublishSubject.create<CommentModule.CommentError>()

    private var id = ""
    private var referrer = ""
    private var permission = TopicsDetail.CommentPermission.DENIED
    private var shownModules: List<CommentModule> = emptyList()
    private var commentsLogged = false
    private var furthestPosition = 0
    private val fontSize: FontSize = FontSizeLoader(application).load()

    private var moduleUlt: TopicsDetailSensor.ModuleUlt? = null

    fun topicsLiveData(): LiveData<Topics?> = topics

    fun topicDetailLiveData(): LiveData<TopicsDetail> = topicDetail

    fun errorLiveData(): LiveData<Throwable> = error

    /** The login access token, sent with the ad request ("" when logged out). */
    fun accessTokenLiveData(): LiveData<String> = accessToken

    fun commentsLiveData(): LiveData<List<Any>> = comments

    fun commentPermissionLiveData(): LiveData<TopicsDetail.CommentPermission> = commentPermission

    fun commentObservable(): Observable<Pair<List<Any>, CommentModule?>> = commentSubject

    /** Whether vote counts are hidden, known once the comments have loaded. */
    fun commentStateSingle(): Single<Boolean> = hiddenVoteSubject.firstOrError()

    fun commentErrorObservable(): Observable<CommentModule.CommentError> = commentErrorSubject

    /** The comments sit in the footer (and the list) rather than being turned off by the user. */
    fun isHiddenMode(): Boolean = DefaultVisibilitySetting().isVisible()

    fun canComment(): Boolean = permission == TopicsDetail.CommentPermission.ALLOWED

    fun fontSize(): FontSize = fontSize

    fun getArticleId(): String = id

    fun getContentId(): String = topicDetail.value?.id ?: id

    /** Logger of the comment module's open and close links; null until the page has loaded. */
    fun moduleUlt(): TopicsDetailSensor.ModuleUlt? = moduleUlt

    /**
     * Shows the listed topic kept from the list it was opened from (if any), then loads the page.
     */
    fun load(id: String, category: String, referrer: String) {
        this.id = id
        this.referrer = referrer
        topics.value = TopicsRepositoryImpl().loadFromLocal(id, category)

        loader.load(id)
            .singleIoToMain()
            .subscribe({ topicDetail.value = it }, { error.value = it })
            .addTo(disposables)

        YConnect.accessToken()
            .onErrorReturnItem("")
            .singleIoToMain()
            .subscribe({ accessToken.value = it }, { accessToken.value = "" })
            .addTo(disposables)
    }

    fun onResume() {
        if (id.isNotEmpty()) {
            sensor.onPageView(id, referrer)
        }
    }

    /** The loaded page is bound: its links are logged and its comment permission is applied. */
    fun setDetail(detail: TopicsDetail) {
        sensor.onDetailLoaded(detail)
        moduleUlt = sensor.ModuleUlt()
        commentPermission.value = detail.commentPermission
    }

    fun setCommentPermission(permission: TopicsDetail.CommentPermission) {
        this.permission = permission
    }

    /** Loads the comments when they may be posted; otherwise shows the closed comment module. */
    fun loadCommentsAfterPermission() {
        if (canComment()) {
            loadComments()
        } else {
            commentErrorSubject.onNext(CommentModule.CommentError(Error.COMMENT))
            if (!commentSubject.hasThrowable()) {
                commentSubject.onError(Throwable("comments are closed"))
            }
        }
    }

    fun loadComments() {
        val contentId = getContentId()
        if (contentId.isEmpty()) return
        commentUseCase.load(contentId)
            .singleIoToMain()
            .subscribe({ data ->
                shownModules = data.modules
                hiddenVoteSubject.onNext(data.isHiddenVoteMode)
                commentSubject.onNext(data.modules to data.footerComment)
                comments.value = data.modules
            }, {
                commentErrorSubject.onNext(CommentModule.CommentError(Error.fromThrowable(it)))
                if (!commentSubject.hasValue()) {
                    commentSubject.onNext(emptyList<Any>() to null)
                }
            })
            .addTo(disposables)
    }

    /** The comment rows are on screen: they are logged once. */
    fun markCommentsShown() {
        if (commentsLogged) return
        commentsLogged = true
        sensor.onCommentsShown(shownModules)
    }

    fun sendVote(vote: CommentVote) {
        voteHandler.vote(vote).completableIoToMain().subscribe({}, {}).addTo(disposables)
    }

    fun cancelVote(vote: CommentVote) {
        voteHandler.undo(vote).completableIoToMain().subscribe({}, {}).addTo(disposables)
    }

    fun updateVoteUlt(ult: CommentModuleUlt.UltParam, vote: CommentVote, index: Int) {
        sensor.sendVote(ult, vote, index)
    }

    fun setUlt(ult: AdItem, index: Int) {
        sensor.sendClick(ult, index)
    }

    fun sendUlt(ult: TopicsDetailSensor.Ult) {
        sensor.sendClick(ult)
    }

    fun sendUlt(ult: CommentModuleUlt.BlockadePosition) {
        sensor.sendClick(ult.sec, ult.slk)
    }

    /** A tapped link that is not an ad is logged as a link in the page body. */
    fun onItemUlt(adItem: AdItem?) {
        if (adItem == null) {
            sensor.sendClick(TopicsDetailSensor.Ult.WEB_LINK)
        }
    }

    /** Opening the topic's detail link counts the topic as read. */
    fun onAdClick(adItem: AdItem) {
        if (adItem == TopicsDetailSensor.Ult.DETAIL_LINK) {
            topicDetail.value?.let { ReadHistory().setRead(it) }
        }
    }

    fun onUrlClick(url: String) {
        if (url.isNotEmpty()) {
            UrlOpener(getApplication()).openUrl(url)
        }
    }

    fun openPhotoLink(url: String) {
        UrlOpener(getApplication()).openUrl(url)
    }

    fun onHeaderClick() {
        sensor.sendClick(TopicsDetailSensor.Ult.HEADER)
    }

    fun onTrendWordClick(word: TrendWordItem.TrendWord) {
        sensor.sendClick(TopicsDetailSensor.Ult.TREND_WORD)
        onUrlClick(word.url)
    }

    /** Keeps the furthest row the list was scrolled to. */
    fun onScrolled(position: Int) {
        furthestPosition = maxOf(furthestPosition, position)
    }

    /** The footer scrolled the list to the comments. */
    fun scrollEnd() {
        sensor.sendClick(TopicsDetailSensor.Ult.SCROLL_END, furthestPosition)
    }

    /**
     * Loads the banner under the page. A tap on it gives the landing page's URL to [onAdClicked].
     */
    fun fetchAdSingle(context: Context, accessToken: String, onAdClicked: (AdBannerView, String) -> Unit): Single<AdResult> =
        AdViewLoader().loadYahooAd(accessToken, AD_UNIT_ID, onAdClicked, null, "", getContentId())

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        /** Ad unit of the topic detail banner. */
        const val AD_UNIT_ID = "YOUR_TOPICS_DETAIL_AD_UNIT_ID"
    }
}
