package jp.co.weltalin.android.news.v2.domain.comment

import f7.AsyncResult

interface CommentSummaryRepository {
    /**
     * Loads the short comment data for a single contentId asynchronously.
     */
    fun load(contentId: String): AsyncResult<CommentShortData>
}
