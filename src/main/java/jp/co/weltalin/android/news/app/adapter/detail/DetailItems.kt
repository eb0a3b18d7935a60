package jp.co.weltalin.android.news.app.adapter.detail

import jp.co.weltalin.android.news.v2.domain.comment.CommentModule

/** The items of the article detail list. */
sealed class DetailItems {
    /** A comment shown under the article. */
    data class CommentItem(val comment: CommentModule) : DetailItems()
}
