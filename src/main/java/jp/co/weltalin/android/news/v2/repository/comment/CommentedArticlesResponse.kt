/*
 * Holds the commented-articles answer as nullable data classes with no conversion of their own: a
 * flag for further pages, the articles, and under each article its comments.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * Body of the commented-articles API (v2/commentedArticles); every field may be missing.
 */
data class CommentedArticlesResponse(
    val hasNext: Boolean?,
    val articles: List<Article>?,
) {
    /**
     * thumbnail is read straight into the shared ImageData type rather than into a local class.
     */
    data class Article(
        val contentId: String?,
        val title: String?,
        val cpName: String?,
        val url: String?,
        val thumbnail: ImageData?,
        val commentCount: Int?,
        val createdTime: String?,
        val comments: List<Comment>?,
    )

    /**
     * replies reuses Comment, so a reply may itself carry share info and further replies; nothing
     * here limits the depth.
     */
    data class Comment(
        val id: String?,
        val type: String?,
        val userId: String?,
        val text: String?,
        val iconUrl: String?,
        val profileUrl: String?,
        val name: String?,
        val createdTime: String?,
        val replyCount: Int?,
        val thumbsupCount: Int?,
        val thumbsdownCount: Int?,
        val isMine: Boolean?,
        val isVisible: Boolean?,
        val reportUrl: String?,
        val share: Share?,
        val replies: List<Comment>?,
    )

    /** What sharing the comment sends: the article's title and URL. */
    data class Share(val text: String?, val url: String?)
}
