package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Completable

/**
 * The comment vote API.
 *
 * @param type the voter type ([CommentVote.Type.value])
 */
interface CommentVoteRepository {
    fun vote(vote: CommentVote, type: String): Completable

    fun undo(vote: CommentVote, type: String): Completable
}
