package jp.co.weltalin.android.news.v2.app.newspaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperListBuilder
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.TimelineUseCase
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsRepositoryImpl
import newspaper.NewspaperPageViewTracker

/**
 * State of the paper-edition screen: the edition's articles followed by the current top topics,
 * as the display list of [NewspaperListBuilder]. The two parts load and fail independently;
 * results are applied on the main thread, so the builder is only touched there.
 */
class NewspaperViewModel(
    private val timelineUseCase: TimelineUseCase = TimelineUseCase(),
    private val topicsRepository: TopicsRepositoryImpl = TopicsRepositoryImpl(),
    private val listBuilder: NewspaperListBuilder = NewspaperListBuilder(),
    private val pageViewTracker: NewspaperPageViewTracker = NewspaperPageViewTracker(),
) : ViewModel() {

    private val _articles = MutableLiveData<List<Any>>()
    val articles: LiveData<List<Any>> = _articles

    private val disposables = CompositeDisposable()

    /**
     * Loads the edition [category] ("" for the current one) and the topics below it.
     * [launcher] is where the screen was opened from ("push", "scheme"); the edition loaded does
     * not depend on it.
     */
    fun load(category: String, launcher: String) {
        disposables.clear()
        _articles.value = listBuilder.clearNewspaperList()
        timelineUseCase.load(category)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ section ->
                pageViewTracker.bind(section)
                val list = listBuilder.setArticles(section.articles)
                _articles.value = list
                pageViewTracker.sendIfReady(list)
            }, { error ->
                _articles.value = listBuilder.showFullError(Error.fromThrowable(error))
            })
            .addTo(disposables)
        loadTopics()
    }

    /** Loads the topics again, after their error row's retry button. */
    fun reload() {
        _articles.value = listBuilder.clearTopics()
        loadTopics()
    }

    private fun loadTopics() {
        topicsRepository.loadList(TOPICS_CATEGORY, false, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                _articles.value = listBuilder.setTopics(result.list)
            }, { error ->
                _articles.value = listBuilder.showTopicsError(Error.fromThrowable(error))
            })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /** The topics under the edition are those of the top category. */
        private const val TOPICS_CATEGORY = "top"
    }
}
