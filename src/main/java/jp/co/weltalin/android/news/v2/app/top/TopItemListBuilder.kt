/*
 * Builds the full list of rows for the top timeline from parts that are updated separately. Each
 * public update changes one part of the held state and then rebuilds the whole list, so callers
 * always get a complete list. Setting an error clears the loading footer, and adding or refreshing
 * articles clears the error.
 */
package jp.co.weltalin.android.news.v2.app.top

import ad.AdData
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmptyHolder
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterInitialError
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterState
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFourth
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.TimelineItem
import model.Ad2

class TopItemListBuilder(private val footerLoading: EmptyHolder = EmptyHolder()) {
    private var wideItems = listOf<Any>()
    private var articles = listOf<Any>()
    private var ads = listOf<AdData>()
    private var spots = listOf<TimelineItem>()
    private var errorItems = listOf<TimelineFooterState>()
    private var loadingItems = listOf<EmptyHolder>()

    private fun createErrorItems(error: Error): List<TimelineFooterState> {
        // When nothing is shown yet (no articles and no ads), an error gets the initial-error row;
        // otherwise the error row follows the content already shown.
        return if (articles.isEmpty() && ads.isEmpty()) listOf(TimelineFooterInitialError(error)) else listOf(TimelineFooterError(error))
    }

    // Inserts each ad at its position, shifted by the ads already inserted; ads beyond the list end are skipped
    private fun buildAdItems(): List<Any> {
        val mutableArticles = articles.toMutableList()
        var count = 0
        for (item in ads) {
            // Example: with three articles and ads at positions 1 and 5, the first ad goes to
            // index 1 and count becomes 1. The second maps to index 6, which is more than size 4,
            // so it is dropped. A position equal to the size appends.
            val index = item.position + count
            if (mutableArticles.size >= index) {
                mutableArticles.add(index, item)
                count++
            }
        }
        return mutableArticles.toList()
    }

    /**
     * Appends a page to the held articles. The shared footerLoading row is shown only while
     * hasNext is true.
     */
    fun addArticles(articles: List<TopListItems>, hasNext: Boolean): List<Any> {
        this.articles = this.articles + articles
        this.errorItems = listOf()
        this.loadingItems = if (hasNext) listOf(footerLoading) else listOf()
        return buildItems()
    }

    fun getAdRequests(): List<Ad2> {
        return ads.mapNotNull { it.trackingInfo() }
    }

    /**
     * Replaces the data for a full refresh; a null wide keeps the previous wide items. Ads are
     * kept, so their positions apply to the new articles.
     */
    fun updateAllItems(wide: List<TopListItems>?, articles: List<TopListItems>, spots: List<TimelineItem>, hasNext: Boolean): List<Any> {
        this.spots = spots
        if (wide != null) {
            this.wideItems = wide
        }
        this.articles = articles
        this.errorItems = listOf()
        this.loadingItems = if (hasNext) listOf(footerLoading) else listOf()
        return buildItems()
    }

    fun setAds(adList: List<AdData>): List<Any> {
        ads = adList
        return buildItems()
    }

    fun setError(error: Error): List<Any> {
        errorItems = createErrorItems(error)
        loadingItems = listOf()
        return buildItems()
    }

    fun setSpots(spots: List<TimelineItem>): List<Any> {
        this.spots = spots
        return buildItems()
    }

    private fun buildItems(): List<Any> {
        // Row order is fixed: spots, the single marker row, wide items, articles with ads, then
        // the loading and error footers.
        return spots + createFooterItems() + wideItems + buildAdItems() + loadingItems + errorItems
    }

    private fun createFooterItems(): List<EmptySingletonFourth> {
        return listOf(EmptySingletonFourth)
    }

    fun hasSpots(): Boolean = spots.isNotEmpty()
}
