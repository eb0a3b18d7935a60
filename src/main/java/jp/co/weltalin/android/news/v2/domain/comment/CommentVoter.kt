package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Completable

/**
 * Sends a user's vote on a comment, or takes it back.
 */
interface CommentVoter {
    fun vote(vote: CommentVote): Completable

    fun undo(vote: CommentVote): Completable
}
