package jp.co.weltalin.android.news.v2.app.top

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.logging.LogData
import appcontext.AppContextHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.news.libs.spot.model.Spot
import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLogger2
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNormal
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsRepository
import jp.co.weltalin.android.news.v2.domain.top.TimelineArticleRequestData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticleRepository
import jp.co.weltalin.android.news.v2.repository.timeline.TimelineCategoryArticleRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsRepositoryImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of one category page of the home pager: the category's topics (v1/topicList), its
 * spots and the article timeline below them (v2/articleList/{category}/public, first page).
 * Topics come from the stored list first and are refreshed when due; the timeline is fetched
 * again after resetState or clearError.
 */
class TopicsCategoryViewModel(
    private val category: String,
    private val topicsRepository: TopicsRepository = TopicsRepositoryImpl(),
    private val timelineRepository: TimelineCategoryArticleRepository = TimelineCategoryArticleRepositoryImpl(),
    private val logger: CustomLogger2 = CustomLogger2(category),
) : ViewModel(), DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()
    private val loading = MutableLiveData<Boolean>()
    private val topics = MutableLiveData<List<Topics>>()
    private val result = MutableLiveData<Pair<Error, Boolean>>()
    private val timeline = BehaviorSubject.create<Pair<Timeline.TimelineExperiment?, List<Timeline>>>()
    private val timelineError = PublishSubject.create<Error>()

    /** Paging data of the loaded timeline page; null until a page is loaded (or after a reset). */
    private var requestData: TimelineArticleRequestData? = null
    private var timelineJob: Job? = null
    private var hasTimelineError = false

    /** True while the first topics of the page are loading and nothing can be shown yet. */
    fun loadingEvent(): LiveData<Boolean> = loading

    fun topicsLiveData(): LiveData<List<Topics>> = topics

    /** A failed topics load, and whether there was nothing to show instead. */
    fun resultLiveData(): LiveData<Pair<Error, Boolean>> = result

    /** The timeline rows with the experiment they were built for (none for the article list). */
    fun timelineObservable(): Observable<Pair<Timeline.TimelineExperiment?, List<Timeline>>> =
        timeline.observeOn(AndroidSchedulers.mainThread())

    fun timelineErrorObservable(): Observable<Error> = timelineError.observeOn(AndroidSchedulers.mainThread())

    /**
     * Shows the stored topics at once, then loads. Without stored topics the page shows the
     * loading state until the network answers.
     */
    fun initialize() {
        val local = topicsRepository.loadListFromLocal(category)
        if (local.isEmpty()) {
            loading.value = true
        } else {
            topics.value = local
        }
        load()
    }

    /** Refreshes the topics when due and loads the timeline when none is loaded. */
    fun load() {
        loadTopics()
        if (requestData == null && !hasTimelineError && timelineJob?.isActive != true) {
            loadTimeline()
        }
    }

    /** Forgets the loaded timeline page, so the next load fetches it anew. */
    fun resetState() {
        timelineJob?.cancel()
        requestData = null
        hasTimelineError = false
    }

    fun clearError() {
        hasTimelineError = false
    }

    /** Stops the loads in progress (the page went out of sight before showing). */
    fun stop() {
        disposables.clear()
        timelineJob?.cancel()
        loading.value = false
    }

    /** Rebuilds the visible page's topic rows, whose layout may depend on the configuration. */
    fun onConfigChanged(isVisible: Boolean) {
        if (isVisible) {
            topics.value?.let { topics.value = it }
        }
    }

    /** The spots registered for this category, in order, numbered from 1 (none when the table has none). */
    fun spotItems(): List<SpotItem> =
        Spot(AppContextHolder.getAppContext()).findSpots(category).orEmpty()
            .mapIndexed { i, data -> SpotItem.from(i + 1, data) }

    /** Logs the rows now listed (spots or timeline). */
    fun applyTimeline(list: List<Any>, experiment: Timeline.TimelineExperiment? = null) {
        if (logger.pvRecord == null && list.isNotEmpty() && list[0] is SpotItem) {
            logger.logList(list)
        }
        if (logger.pvRecord == null || list.isEmpty()) {
            return
        }
        logger.logTimeline(list, experiment)
    }

    fun onItemSelected(item: Any) {
        if (logger.pvRecord == null) {
            return
        }
        logger.logItem(item)
    }

    /** Logs the index of the category chosen in the list's category row. */
    fun selectCategory(index: Int) {
        logger.logIndex(index)
    }

    fun trackLog(data: LogData) {
        logger.logData(data)
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.flush()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun loadTopics() {
        disposables.clear()
        topicsRepository.loadList(category, false, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                loading.value = false
                // A stored list that is still fresh is already shown.
                if (loaded.isFromNetwork || topics.value == null) {
                    topics.value = loaded.list
                }
            }, { error ->
                loading.value = false
                result.value = Error.fromThrowable(error) to topics.value.isNullOrEmpty()
            })
            .addTo(disposables)
    }

    private fun loadTimeline() {
        val request = TimelineArticleRequestData()
        timelineJob = viewModelScope.launch {
            try {
                val (next, articles) = timelineRepository.load(
                    category, request.start(), TimelineArticleRequestData.REQUEST_ITEM_COUNT, request.createdTime
                )
                requestData = next
                val rows = articles.mapIndexed { i, article ->
                    TimelineArticleNormal(Timeline.Contents.from(article, "art"), i + 1)
                }
                timeline.onNext(null to rows)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                hasTimelineError = true
                timelineError.onNext(Error.fromThrowable(e))
            }
        }
    }
}

/** Builds the TopicsCategoryViewModel of one category. */
class TopicsCategoryViewModelFactory(private val category: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TopicsCategoryViewModel(category) as T
}
