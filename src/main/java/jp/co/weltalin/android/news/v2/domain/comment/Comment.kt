package jp.co.weltalin.android.news.v2.domain.comment

import jp.co.weltalin.android.news.v2.domain.CommentatorType

/**
 * A comment as the comment API returns it, e.g. after posting or replying
 * (CommentData.fromComment turns it into the list's data).
 *
 * @property createUnixtime 投稿時刻 (UNIX時間、秒)
 * @property ultIndex 一覧での位置 (ログ用)
 */
data class Comment(
    val text: String,
    val userId: String,
    val name: String,
    val createUnixtime: Int,
    val isMe: Boolean,
    val commentatorType: CommentatorType,
    val commentatorTitle: String,
    val commentId: String,
    val isVisible: Boolean,
    val reportUrl: String,
    val thumbsupCount: Int,
    val thumbsdownCount: Int,
    val profileImageUrl: String,
    val profileUrl: String,
    val ultIndex: Int,
    val type: String
)
