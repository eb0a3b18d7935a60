/*
 * Keeps the top feed's articles, ads, spots and footer state, and rebuilds one flat list for the
 * container after each change. Every public setter updates part of that state and returns
 * buildItems(), so the caller replaces the whole list it shows. setViewData appends a page,
 * setViewDataWithSpots replaces items and spots, and setError swaps the loading footer for an
 * error footer.
 */
package jp.co.weltalin.android.news.v2.app.top

import androidx.compose.runtime.internal.StabilityInferred
import ad.AdData
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterState
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterInitialError
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmptyHolder
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFourth
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.SpotItem

/**
 * トップフィードをコンテナにセットする際の処理を集めたもの
 */
@StabilityInferred(parameters = 0)
class TopFeedState(private val footerLoading: EmptyHolder = EmptyHolder()) {
    /**
     * Article rows only: ads are kept apart and merged in by insertAds, so articleIds never sees
     * them.
     */
    private var items = emptyList<Any>()
    private var ads = emptyList<AdData>()
    private var spots = emptyList<SpotItem>()
    private var loading = emptyList<EmptyHolder>()
    private var errorItems = emptyList<TimelineFooterState>()

    private fun createErrorItems(error: Error): List<TimelineFooterState> = when {
        // With no rows and no ads shown yet, the error becomes the initial-error footer; otherwise
        // it is the footer error below existing rows.
        items.isEmpty() && ads.isEmpty() -> listOf(TimelineFooterInitialError(error))
        else -> listOf(TimelineFooterError(error))
    }

    // Each ad goes to its position, shifted by the number of ads already inserted
    private fun insertAds(): List<Any> = items.toMutableList().apply {
        var i = 0
        ads.forEach { ad ->
            val index = ad.position + i
            if (size >= index) {
                add(index, ad)
                i++
            }
        }
    }.toList()

    private fun buildItems(): List<Any> {
        // Fixed order: spots, placeholder, articles with ads, loading footer, error footer.
        return spots + createEmptyItems() + insertAds() + loading + errorItems
    }

    private fun createEmptyItems(): List<EmptySingletonFourth> = when {
        // The placeholder stands in for the spot area only while no spots are set.
        hasSpots() -> emptyList()
        else -> listOf(EmptySingletonFourth)
    }

    val articleIds: List<String>
        get() = items.filterIsInstance<TopViewData.ArticleItem>().map { it.articleId }

    fun setViewData(viewData: TopViewData): List<Any> {
        items = items + viewData.items
        // A new page clears any earlier error footer, and the loading footer is shown only while
        // hasNext is true.
        errorItems = emptyList()
        loading = if (viewData.hasNext) {
            listOf(footerLoading)
        } else {
            emptyList()
        }
        return buildItems()
    }

    fun setViewDataWithSpots(viewData: TopViewData, spots: List<SpotItem>): List<Any> {
        this.spots = spots
        // Unlike setViewData, this replaces the items instead of appending.
        items = viewData.items
        errorItems = emptyList()
        loading = if (viewData.hasNext) {
            listOf(footerLoading)
        } else {
            emptyList()
        }
        return buildItems()
    }

    fun setError(error: Error): List<Any> {
        errorItems = createErrorItems(error)
        // Loading is dropped so that the error footer is the only footer.
        loading = emptyList()
        return buildItems()
    }

    fun setAds(adList: List<AdData>): List<Any> {
        ads = adList
        return buildItems()
    }

    fun setSpots(spots: List<SpotItem>): List<Any> {
        this.spots = spots
        return buildItems()
    }

    fun hasAds() = ads.isNotEmpty()

    fun hasSpots() = spots.isNotEmpty()
}
