/*
 * Holds the prefecture list's sections (header, spots, timeline, ads, loading footer, error
 * footer) and rebuilds the whole flat list whenever one of them changes. Each public setter and
 * appendTimeline replaces only its own section and then returns buildItems(), so a caller always
 * gets a complete list in a fixed order. appendTimeline clears any error and shows a loading
 * footer only when more pages exist, while setError drops the loading footer.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import ad.AdData
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.SpotItem as Spot
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

class PrefectureItemsBuilder {

    private var timeline = listOf<PrefectureItem>()
    private var ads = listOf<AdData>()
    private var header = listOf<PrefectureItem.HeaderItem>()
    private var loading = listOf<PrefectureItem.LoadingItem>()
    private var error = listOf<PrefectureItem.ErrorItem>()
    private var spots = listOf<PrefectureItem.SpotItem>()
    private var space = listOf<Any>()

    private fun errorItems(domainError: Error): List<PrefectureItem.ErrorItem> {
        val errorItem = PrefectureItem.ErrorItem(TimelineFooterError(domainError))
        return if (timeline.isEmpty() && ads.isEmpty()) {
            listOf(errorItem)
        } else {
            listOf(errorItem)
        }
    }

    /**
     * Ad positions count from the start of the timeline and ignore earlier ads, so accum (ads
     * inserted so far) shifts each one. Example: with 10 articles and ads at 3 and 6, the first
     * goes to index 3 (size 11, accum 1) and the second to 7. An ad whose shifted position is past
     * the current size is skipped and does not add to the offset; a position equal to the size
     * appends it.
     */
    private fun interleaveAds(): List<PrefectureItem> {
        val result = timeline.toMutableList()
        ads.foldIndexed(0) { index, accum, ad ->
            // 総記事数 >= 広告の挿入位置
            val insertPosition = accum + ad.position
            if (result.size >= insertPosition) {
                result.add(insertPosition, PrefectureItem.AdItem(ad))
                accum + 1
            } else {
                accum
            }
        }
        return result.toList()
    }

    fun appendTimeline(
        list: List<PrefectureArticleItem>,
        showOnlyText: Boolean,
        hasNext: Boolean
    ): List<PrefectureItem> {
        // Numbering continues from the current timeline size, so each article's index is its place
        // among all articles, not counting ads. For example, 20 loaded articles plus a page of 10
        // gives indexes 20 to 29.
        val startIndex = timeline.size
        val base = timeline
        val articles = list.mapIndexed { index, domainObj ->
            PrefectureItem.ArticleItem.create(showOnlyText, domainObj).also {
                it.article.index = index + startIndex
            }
        }
        timeline = base + articles
        error = emptyList()
        // The loading footer is what marks that another page can be requested.
        loading = if (hasNext) listOf(PrefectureItem.LoadingItem) else emptyList()
        return buildItems()
    }

    fun setError(throwable: Throwable): List<PrefectureItem> {
        val error = Error.fromThrowable(throwable)
        this.error = errorItems(error)
        // Clearing loading leaves the error footer as the only item after the timeline.
        this.loading = emptyList()
        return buildItems()
    }

    fun setAds(adList: List<AdData>): List<PrefectureItem> {
        this.ads = adList
        return buildItems()
    }

    fun setHeader(areaData: AreaSettingData): List<PrefectureItem> {
        this.header = listOf(PrefectureItem.HeaderItem(areaData))
        return buildItems()
    }

    fun setSpots(domainSpots: List<Spot>): List<PrefectureItem> {
        this.spots = domainSpots.map { PrefectureItem.SpotItem(it) }
        return buildItems()
    }

    @Suppress("UNCHECKED_CAST")
    fun buildItems(): List<PrefectureItem> {
        // The order here fixes the screen layout: header, spots, space, timeline with ads, then
        // the loading or error footer.
        return (header + spots + space + interleaveAds() + loading + error) as List<PrefectureItem>
    }


    fun hasTimeline(): Boolean {
        return timeline.isNotEmpty()
    }

    fun hasSpots(): Boolean {
        return spots.isNotEmpty()
    }
}
