/*
 * Keeps one category's ranking at a time. changeCategory records the id, rebuilds the tab rows
 * through TabList, then load fetches on the io scheduler and posts the result to LiveData on the
 * main thread. The articles and display settings from the last successful load let
 * shouldRecreateAdapters rebuild the rows without fetching again. The first load waits until the
 * view model is added as an observer of a lifecycle.
 */
package jp.co.weltalin.android.news.v2.app.ranking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notification.DefaultVisibilitySetting
import app.notification.showOnlyText
import app.ranking.RankingArticleMapper
import app.ranking.RankingCategory
import app.ranking.RankingItem
import app.ranking.RankingPvTracker
import app.ranking.TabList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.Category2
import jp.co.weltalin.android.news.v2.domain.CategoryProvider
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.RankingArticle
import jp.co.weltalin.android.news.v2.domain.RankingArticleSource
import jp.co.weltalin.android.news.v2.repository.RankingArticleRepository

/**
 * Ranking screen state: the category tabs and the shown category's comment ranking. The first
 * category loads when the observed lifecycle is created; each load that lists articles sends the
 * page view.
 */
class RankingViewModel(
    private val source: RankingArticleSource = RankingArticleRepository(),
    private val mapper: RankingArticleMapper = RankingArticleMapper(),
    private val tracker: RankingPvTracker = RankingPvTracker(),
    categories: List<Category2> = CategoryProvider().load(),
) : ViewModel(), DefaultLifecycleObserver {

    private val tabList = TabList(categories)
    /**
     * first() throws on an empty list, so at least one category is required to build this view
     * model.
     */
    private var categoryId = categories.first().id
    /**
     * Null until a load succeeds; until then shouldRecreateAdapters only records the new settings.
     */
    private var articles: List<RankingArticle>? = null
    /**
     * A pair of (text only, comments visible), compared against the current values in
     * shouldRecreateAdapters.
     */
    private var displaySettings = currentDisplaySettings()

    private val items = MutableLiveData<List<RankingItem>>()
    private val categoryItems = MutableLiveData<List<RankingCategory.RankingCategoryItem>>()
    private val error = MutableLiveData<Error>()
    private val disposables = CompositeDisposable()

    fun getRankingItems(): LiveData<List<RankingItem>> = items
    fun getCategories(): LiveData<List<RankingCategory.RankingCategoryItem>> = categoryItems
    fun getError(): LiveData<Error> = error

    override fun onCreate(owner: LifecycleOwner) {
        changeCategory(categoryId)
    }

    fun isCurrentCategory(id: String): Boolean = id == categoryId

    fun changeCategory(id: String) {
        categoryId = id
        // Only the RankingCategoryItem entries of the selection reach the tab adapter; any other
        // kind of entry is dropped.
        categoryItems.value = tabList.select(id).filterIsInstance<RankingCategory.RankingCategoryItem>()
        load()
    }

    fun refresh() = load()

    fun retry() = load()

    /**
     * True when the list settings (text only, comments shown) changed since the rows were built:
     * the rows are then built again for the new adapters.
     */
    fun shouldRecreateAdapters(): Boolean {
        if (displaySettings == currentDisplaySettings()) return false
        displaySettings = currentDisplaySettings()
        articles?.let { items.value = mapper.toItems(it) }
        return true
    }

    private fun currentDisplaySettings() = showOnlyText() to DefaultVisibilitySetting().isVisible()

    private fun load() {
        // Clearing disposes any load still in flight, so a late response for the previous category
        // cannot overwrite the rows of the one just chosen.
        disposables.clear()
        // Copied so that the page view sent on success names the category that was requested, even
        // if categoryId changes before the response.
        val id = categoryId
        disposables.add(
            source.load(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    articles = list
                    // Records the settings these rows were built with, so shouldRecreateAdapters
                    // does not rebuild them a second time.
                    displaySettings = currentDisplaySettings()
                    val rows = mapper.toItems(list)
                    items.value = rows
                    // An empty result posts both the empty rows and EMPTY_LIST, and the page view
                    // below is still sent.
                    if (rows.isEmpty()) error.value = Error.EMPTY_LIST
                    tracker.sendPageView(rows, id)
                }, { e ->
                    error.value = Error.fromThrowable(e)
                })
        )
    }

    override fun onCleared() {
        // Disposing here stops a pending load from posting to LiveData after the view model is
        // cleared.
        disposables.clear()
    }
}
