package app.ranking

import jp.co.weltalin.android.news.v2.domain.RankingArticle

/**
 * A row of the ranking list: the article at [rank] (1 = most commented), and whether it was read.
 */
sealed class RankingItem(val rank: Int, val article: RankingArticle, val read: Boolean) {
    val articleId: String get() = article.contentId
    val articleType: String get() = article.serviceCode
    val title: String get() = article.title
    val url: String get() = article.url
    /** The id the article screen keeps the read mark under. */
    val urlType: String get() = article.readId
}

/** An article row with its image. */
class RankingArticleItem(rank: Int, article: RankingArticle, read: Boolean) : RankingItem(rank, article, read)

/** An article row with its image and its comment count. */
class RankingCommentItem(rank: Int, article: RankingArticle, read: Boolean) : RankingItem(rank, article, read)

/** An article row of text only (the list setting "text only"). */
class RankingOnlyTextItem(rank: Int, article: RankingArticle, read: Boolean) : RankingItem(rank, article, read)
