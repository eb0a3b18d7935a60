package jp.co.weltalin.android.news.v2.repository.comment

import appcontext.AppContextHolder
import io.reactivex.Completable
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import jp.co.weltalin.android.news.v2.domain.comment.CommentVoteRepository
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Votes on comments through v3/comments/{thumbsup|thumbsdown}: PUT adds the vote, DELETE with the
 * same body takes it back. Like the legacy CommentThumbClient it sends the app id, B cookie and
 * user agent, no access token.
 */
class CommentVoteRepositoryImpl(
    private val service: VoteService = createHttpClient(
        VoteService::class.java,
        appId = "YOUR_APP_ID",
        bcookie = Bcookie.getBcookie(AppContextHolder.get()),
        userAgent = UserAgent.getUserAgent(AppContextHolder.get())
    )
) : CommentVoteRepository {

    /** Body of a vote request. */
    data class VoteRequest(
        val contentId: String,
        val commentId: String,
        val voterType: String,
        val os: String,
    )

    interface VoteService {
        @PUT("v3/comments/{state}")
        fun vote(@Path("state") state: String, @Body request: VoteRequest): Completable

        @HTTP(method = "DELETE", hasBody = true, path = "v3/comments/{state}")
        fun undo(@Path("state") state: String, @Body request: VoteRequest): Completable
    }

    override fun vote(vote: CommentVote, type: String): Completable =
        service.vote(vote.state.path(), vote.toRequest(type))

    override fun undo(vote: CommentVote, type: String): Completable =
        service.undo(vote.state.path(), vote.toRequest(type))

    private fun CommentVote.State.path() = if (this == CommentVote.State.UP) "thumbsup" else "thumbsdown"

    private fun CommentVote.toRequest(type: String) = VoteRequest(contentId, commentId, type, "android")
}
