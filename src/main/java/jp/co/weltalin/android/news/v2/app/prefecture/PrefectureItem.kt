package jp.co.weltalin.android.news.v2.app.prefecture

import ad.AdData
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.domain.SpotItem as Spot
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * Rows of the area article list (built by [PrefectureItemsBuilder], shown by
 * [PrefectureListRecyclerAdapter]).
 */
sealed class PrefectureItem {

    data class AdItem(val ad: AdData) : PrefectureItem() {
        fun ad(): AdData = ad
    }

    sealed class ArticleItem : PrefectureItem() {
        abstract val article: PrefectureArticleItem

        fun article(): PrefectureArticleItem = article

        data class NormalArticleItem(override val article: PrefectureArticleItem) : ArticleItem()

        data class NoImageArticleItem(override val article: PrefectureArticleItem) : ArticleItem()

        companion object {
            /** Text-only rows when the list setting asks for them or the article has no image. */
            fun create(showOnlyText: Boolean, article: PrefectureArticleItem): ArticleItem =
                if (showOnlyText || article.imageUrl.isEmpty()) {
                    NoImageArticleItem(article)
                } else {
                    NormalArticleItem(article)
                }
        }
    }

    data class ErrorItem(val error: TimelineFooterError) : PrefectureItem() {
        fun error(): TimelineFooterError = error
    }

    /** The area's name with the link to the area settings. */
    data class HeaderItem(val areaData: AreaSettingData) : PrefectureItem()

    object LoadingItem : PrefectureItem()

    data class SpotItem(val spot: Spot) : PrefectureItem() {
        fun spot(): Spot = spot
    }
}
