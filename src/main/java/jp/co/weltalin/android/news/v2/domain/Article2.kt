/*
 * These are plain value holders. Article2 carries the embedded HTML and its links plus the related
 * articles, and each RelatedArticle carries its own Comment2 list. Being data classes, results
 * compare by value all the way down.
 */
package jp.co.weltalin.android.news.v2.domain

/**
 * 横串検索の結果: リアルタイム検索の埋め込み HTML とそのリンク、コメント付きの関連記事とその一覧へのリンク
 */
data class Article2(
    val twitterHtml: ArticleBody,
    val twitterUrl: String,
    val twitterPolicyUrl: String,
    val commentArticles: List<RelatedArticle>,
    val commentArticleUrl: String
) {
    /**
     * Wraps the HTML so it is typed apart from the plain URL strings beside it.
     */
    data class ArticleBody(val html: String)

    /**
     * A related article with its ids, provider, thumbnail size, video length and comment count,
     * plus the comments shown with it.
     */
    data class RelatedArticle(
        val id: String,
        val cpId: String,
        val cpName: String,
        val createTime: String,
        val title: String,
        val url: String,
        val serviceCode: String,
        val contentId: String,
        val contentIdType: String,
        val thumbnailUrl: String,
        val thumbnailWidth: Int,
        val thumbnailHeight: Int,
        val videoId: String,
        val videoDuration: Int,
        val commentCount: Int,
        val comments: List<Comment2>
    )

    /**
     * One comment under a related article, with its author's profile, type and title, and its
     * reply and vote counts.
     */
    data class Comment2(
        val articleId: String,
        val serviceCode: String,
        val contentId: String,
        val commentId: String,
        val text: String,
        val profileUrl: String,
        val profileImageUrl: String,
        val name: String,
        val commentatorType: CommentatorType,
        val commentatorTitle: String,
        val replyCount: Int,
        val thumbsupCount: Int,
        val thumbsdownCount: Int
    )
}
