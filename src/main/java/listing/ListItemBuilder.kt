/*
 * Builds the flat item list for the feature listing from news articles, in either a text-only
 * layout or a headline layout. buildItems fills the four list fields, and collectItems joins them
 * in a fixed order and adds a footer. The fields keep the last layout between calls.
 */
package listing

import androidx.compose.runtime.internal.StabilityInferred
import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.domain.NewsArticle

@StabilityInferred(parameters = 0)
class ListItemBuilder {

    private var headlineItems: List<LargeArticle> = emptyList()
    private var adItems: List<LoadingItem> = emptyList()
    private var articleItems: List<SmallArticle> = emptyList()
    private var textItems: List<AdContent> = emptyList()
    /**
     * Computed on each read, so it follows the current lists. Only headline or text content adds
     * the footer. Loading and small items alone do not.
     */
    private val footerItems: List<FooterItem>
        get() = if (headlineItems.isEmpty() && textItems.isEmpty()) {
            // コンテンツがないときはフッターを表示しない
            emptyList()
        } else {
            listOf(FooterItem)
        }

    fun buildItems(
        totalCount: Int,
        articleList: List<NewsArticle>,
    ): List<FeatureListItem> {
        // With fewer than two articles the fields stay unchanged, so the previous result comes
        // back. On the first call this is an empty list with no footer.
        if (articleList.size < 2) {
            return collectItems()
        }
        // Every list is reassigned in both branches, so nothing from the other layout carries
        // over.
        if (showOnlyText()) {
            // ヘッドコンテンツなし
            headlineItems = emptyList()
            adItems = emptyList()
            articleItems = emptyList()
            textItems = articleList.map {
                AdContent(
                    article = it,
                )
            }
        } else {
            textItems = emptyList()
            headlineItems = listOf(LargeArticle(article = articleList.first()))
            adItems = listOf(LoadingItem(aaContentLength = totalCount))
            // For example, 5 articles give 1 LargeArticle, 1 LoadingItem, 4 SmallArticle and the
            // footer, for 7 items.
            articleItems = articleList.drop(1).map {
                SmallArticle(
                    article = it,
                )
            }
        }

        return collectItems()
    }

    private fun collectItems(): List<FeatureListItem> {
        return headlineItems +
            adItems +
            articleItems +
            textItems +
            footerItems
    }
}
