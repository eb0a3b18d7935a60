/*
 * Holds one page of a user's commented articles as nested lists. Each article holds the user's
 * comments, and each comment holds its replies. Replies have no reply count, no article title or
 * URL and no further replies, so the nesting stops at two levels.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * One page of the articles a user commented on, each with the user's comments and their replies.
 */
data class CommentedArticles(val articles: List<CommentedArticle>) {

    /**
     * One article on the page. commentCount and createdTime come as given; nothing here checks
     * them against the length of comments.
     */
    data class CommentedArticle(
        val contentId: String,
        val title: String,
        val cpName: String,
        val url: String,
        val imageData: ImageData,
        val commentCount: Int,
        val createdTime: String,
        val comments: List<CommentItem>,
    )

    /** @param articleTitle / articleUrl what sharing the comment sends */
    data class CommentItem(
        val id: String,
        val type: String,
        val userId: String,
        val text: String,
        val iconUrl: String,
        val profileUrl: String,
        val name: String,
        val createdTime: String,
        val replyCount: Int,
        val thumbsupCount: Int,
        val thumbsdownCount: Int,
        val isMine: Boolean,
        val isVisible: Boolean,
        val reportUrl: String,
        val articleTitle: String,
        val articleUrl: String,
        val replies: List<ReplyItem>,
    )

    /**
     * A reply to a comment. It has the same fields as CommentItem except replyCount, articleTitle,
     * articleUrl and replies.
     */
    data class ReplyItem(
        val id: String,
        val type: String,
        val userId: String,
        val text: String,
        val iconUrl: String,
        val profileUrl: String,
        val name: String,
        val createdTime: String,
        val thumbsupCount: Int,
        val thumbsdownCount: Int,
        val isMine: Boolean,
        val isVisible: Boolean,
        val reportUrl: String,
    )
}
