/*
 * Forwards short comment loading straight to the summary repository, adding no mapping or error
 * handling of its own.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.comment.CommentShortRepositoryImpl

class DefaultCommentSummaryUseCase(
    private val repository: CommentSummaryRepository = CommentShortRepositoryImpl(),
) : CommentSummaryUseCase {
    override fun load(contentId: String): Single<CommentShortData> {
        return repository.load(contentId)
    }
}
