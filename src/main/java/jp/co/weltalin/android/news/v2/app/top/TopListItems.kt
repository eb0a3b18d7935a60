package jp.co.weltalin.android.news.v2.app.top

import app.notification.showOnlyText
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticle

/**
 * A row of the byline list: the editorial pick at the top ([BylineListItem]), then the latest
 * articles, with their image ([FeedListItem]) or as text only ([SimpleListItem]).
 */
sealed class TopListItems(val article: TimelineCategoryArticle, index: Int) : ListViewItemData() {

    init {
        setIndex(index)
    }

    override fun getId(): String = article.id

    override fun getImage(): ImageData = ImageData().apply { url = article.imageUrl }

    override fun getLinkType(): Int = 0

    override fun getLinkUrl(): String = article.url

    override fun getCpName(): String = article.cpName

    /** The published time in epoch seconds. */
    override fun getDateTime(): String = article.publishedTime.toString()

    override fun getReadId(): String = article.readId

    override fun getArticleId(): String = article.id

    override fun getTitle(): String = article.title

    class BylineListItem(article: TimelineCategoryArticle, index: Int) : TopListItems(article, index) {
        override fun getViewType(): Int = VIEW_TYPE_BYLINE
    }

    class FeedListItem(article: TimelineCategoryArticle, index: Int) : TopListItems(article, index) {
        override fun getViewType(): Int = VIEW_TYPE_FEED
    }

    class SimpleListItem(article: TimelineCategoryArticle, index: Int) : TopListItems(article, index) {
        override fun getViewType(): Int = VIEW_TYPE_SIMPLE
    }

    companion object {
        const val VIEW_TYPE_BYLINE = 0
        const val VIEW_TYPE_FEED = 1
        const val VIEW_TYPE_SIMPLE = 2

        /** An editorial pick is a byline row; a latest article without image, or with text-only lists on, a simple row. */
        fun toListItem(article: TimelineCategoryArticle, index: Int, isEditorial: Boolean): TopListItems = when {
            isEditorial -> BylineListItem(article, index)
            article.imageUrl.isEmpty() || showOnlyText() -> SimpleListItem(article, index)
            else -> FeedListItem(article, index)
        }
    }
}
