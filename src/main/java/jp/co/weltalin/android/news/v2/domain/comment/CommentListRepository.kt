/*
 * Declares loading a comment list for a content id by number, start and sort, emitted as one
 * RxJava Single.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Single
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData

interface CommentListRepository {
    fun load(
        contentId: String,
        number: Int,
        start: Int,
        sort: CommentSort,
    ): Single<CommentListResponseData>
}
