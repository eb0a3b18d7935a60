package jp.co.weltalin.android.news.v2.app.video

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.HomeState
import app.home.PageViewReporter
import app.logging.LogData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.libs.tools.NewsLog
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.LiveListRepository
import jp.co.weltalin.android.news.v2.domain.VideoChannel
import jp.co.weltalin.android.news.v2.domain.VideoChannelUseCase
import jp.co.weltalin.android.news.v2.repository.LiveListRepository as LiveListApi

/**
 * Video tab state: the channel's live stream above the video articles, page by page (HomeState
 * builds the rows). [videoList] stays null until the first answer; each page of articles sends the
 * page view.
 */
class VideoViewModel(
    private val repository: LiveListRepository = LiveListApi(),
    private val liveUseCase: VideoChannelUseCase = VideoChannelUseCase(),
    private val reporter: PageViewReporter = PageViewReporter()
) : ViewModel(), DefaultLifecycleObserver {

    private val state = HomeState()
    private val list = MutableLiveData<List<Any>?>()
    val videoList: LiveData<List<Any>?> = list
    private val disposables = CompositeDisposable()
    private var channel = VideoChannel.UNKNOWN
    private var nextPage = 1
    private var hasNext = true
    private var loading = false

    fun setChannel(channel: VideoChannel) {
        this.channel = channel
        refresh()
    }

    /** Starts over: the live stream and the first page load again. */
    fun refresh() {
        disposables.clear()
        state.reset()
        nextPage = 1
        hasNext = true
        loading = false
        disposables.add(
            liveUseCase.load(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ live ->
                    list.value = state.setLive(listOf(live))
                }, { e ->
                    // The list shows without a live stream.
                    NewsLog.logErrorWithCause(TAG, "live player load failed", e)
                })
        )
        loadNextPage()
    }

    /** Loads the next page unless one is loading, the last one is shown or an error is shown. */
    fun loadNextPage() {
        if (loading || !hasNext || state.hasError()) return
        loading = true
        val page = nextPage
        if (page > 1) list.value = state.setLoading(true)
        disposables.add(
            repository.load(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (more, entries) ->
                    loading = false
                    nextPage = page + 1
                    hasNext = more
                    state.setLoading(false)
                    list.value = if (page == 1 && entries.isEmpty()) {
                        state.showError(Error.EMPTY_LIST)
                    } else {
                        state.appendArticles(state.toHomeItems(entries))
                    }
                    reporter.addItems(entries)
                }, { e ->
                    loading = false
                    list.value = state.showError(Error.fromThrowable(e))
                })
        )
    }

    /** A tap on the error row: loads the failed page again. */
    fun onRetry() {
        list.value = state.clearError()
        loadNextPage()
    }

    fun onLogClick(data: LogData) {
        reporter.sendEvent(data)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val TAG = "VideoViewModel"
    }
}
