package listing

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.NewsArticle

/**
 * An article row of the feature list. Rows with a picture are the headline (large picture) and
 * the following articles (small picture); in text-only mode every article is an [AdContent] row
 * without a picture. [caption] is the publication date shown with the title.
 */
sealed class ArticleContent(val article: NewsArticle) : FeatureListItem {
    val id: String get() = article.id
    val serviceCode: String get() = article.curationId
    val title: String get() = article.title
    val caption: String get() = article.pubDateString

    sealed class WithImage(article: NewsArticle) : ArticleContent(article) {
        abstract val imageUrl: ImageData
    }

    sealed class NoImage(article: NewsArticle) : ArticleContent(article)

    sealed class NormalArticleContent(article: NewsArticle) : WithImage(article) {
        class LargeArticle(article: NewsArticle) : NormalArticleContent(article) {
            override val imageUrl: ImageData get() = article.largeImageList
        }

        class SmallArticle(article: NewsArticle) : NormalArticleContent(article) {
            override val imageUrl: ImageData get() = article.smallImage
        }
    }

    class AdContent(article: NewsArticle) : NoImage(article)
}

typealias LargeArticle = ArticleContent.NormalArticleContent.LargeArticle
typealias SmallArticle = ArticleContent.NormalArticleContent.SmallArticle
typealias AdContent = ArticleContent.AdContent
