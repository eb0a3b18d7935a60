package jp.co.weltalin.android.news.v2.app.view

import jp.co.weltalin.android.news.v2.domain.comment.CommentModule

/**
 * List row that repeats the comment footer's content at the end of a list, so the last rows are
 * not covered by the footer. [comment] is the module the footer shows (null: the empty prompt).
 */
data class CommentItem(val comment: CommentModule?)
