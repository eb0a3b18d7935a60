package jp.co.weltalin.android.news.v2.domain.comment

import f7.AsyncResult

/**
 * Domain entry point for the comment summary, separate from the repository.
 */
interface CommentSummaryUseCase {
    fun load(contentId: String): AsyncResult<CommentShortData>
}
