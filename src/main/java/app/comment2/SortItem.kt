package app.comment2

import jp.co.weltalin.android.news.libs.comment.data.CommentArticleData
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort

/**
 * The header row of the comment list: the content's comment count and the current sort.
 *
 * @property color the count shows in the active colour while the content has comments
 */
class SortItem(topics: CommentArticleData, val sort: CommentSort) {
    val commentCount: String = topics.totalCommentCount.toString()
    val color: Boolean = topics.totalCommentCount > 0
}
