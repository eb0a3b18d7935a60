/*
 * Writes a comment vote or its removal to the local thumb cache, then returns the repository
 * request as a Completable. The cache write happens when the method is called, before anything
 * subscribes, so it stands whether or not the request later succeeds.
 */
package jp.co.weltalin.android.news.v2.domain.comment

import io.reactivex.Completable
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache
import jp.co.weltalin.android.news.v2.repository.comment.CommentVoteRepositoryImpl

class CommentVoteHandler(
    private val repository: CommentVoteRepository = CommentVoteRepositoryImpl(),
) : CommentVoter {

    override fun undo(vote: CommentVote): Completable {
        CommentThumbCache.removeVote(AppContextHolder.get(), vote.id)

        // Authors are sent as the COMMENTATOR type value, everyone else as USER.
        return repository.undo(vote, (if (vote.isAuthor) CommentVote.Type.COMMENTATOR else CommentVote.Type.USER).value)
    }

    override fun vote(vote: CommentVote): Completable {
        // 1: up vote, 2: down vote
        val voted = when (vote.state) {
            // Every state other than UP, not only a down vote, is stored as 2.
            CommentVote.State.UP -> 1
            else -> 2
        }

        CommentThumbCache.addVote(AppContextHolder.get(), vote.id, voted)

        return repository.vote(vote, (if (vote.isAuthor) CommentVote.Type.COMMENTATOR else CommentVote.Type.USER).value)
    }
}
