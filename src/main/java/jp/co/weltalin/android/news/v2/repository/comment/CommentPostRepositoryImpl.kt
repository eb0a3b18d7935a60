/*
 * Sends a new comment or a reply as one POST body and turns the returned JSON into the domain
 * Comment. post and reply differ only in whether comment_id is filled. Both first check their ids,
 * then get a client from api() and map the answer with toComment. The client is rebuilt on every
 * call with the access token awaited at that moment, plus the app id, B cookie and user agent.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import appcontext.getAppContext
import com.google.gson.annotations.SerializedName
import jp.co.weltalin.android.news.libs.comment.data.CommentPostData
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.CommentatorType
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.YConnectSession
import jp.co.weltalin.android.news.v2.domain.comment.Comment
import jp.co.weltalin.android.news.v2.domain.comment.CommentPostRepository
import kotlinx.coroutines.rx2.await
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Posts comments and replies to the comment API (v3/comments; a reply carries the id of the comment
 * it answers) with the signed-in user's access token. Each call builds a client with the token current at that moment.
 */
class CommentPostRepositoryImpl(
    private val session: YConnectSession = YConnect
) : CommentPostRepository {

    /**
     * One endpoint serves both posts and replies. The JSON field names come from the
     * SerializedName annotations on the request and response classes.
     */
    interface CommentPostApi {
        @POST("v3/comments")
        suspend fun post(@Body request: PostRequest): PostedComment
    }

    /** Body of a post; [commentId] is the comment replied to, null for a new comment. */
    data class PostRequest(
        @SerializedName("content_id") val contentId: String,
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("text") val text: String,
        @SerializedName("os") val os: String = "android"
    )

    /** The posted comment in the API's JSON (the fields of a comment list entry). */
    data class PostedComment(
        @SerializedName("text") val text: String?,
        @SerializedName("user_id") val userId: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("create_unixtime") val createUnixtime: Int?,
        @SerializedName("is_me") val isMe: Boolean?,
        @SerializedName("commentator_type") val commentatorType: String?,
        @SerializedName("commentator_title") val commentatorTitle: String?,
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("is_visible") val isVisible: Boolean?,
        @SerializedName("report_url") val reportUrl: String?,
        @SerializedName("thumbsup_count") val thumbsupCount: Int?,
        @SerializedName("thumbsdown_count") val thumbsdownCount: Int?,
        @SerializedName("profile_image_url") val profileImageUrl: String?,
        @SerializedName("profile_url") val profileUrl: String?,
        @SerializedName("type") val type: String?
    )

    /**
     * A null contentId throws IllegalArgumentException before any token is fetched or request
     * sent; a null text goes out as an empty string.
     */
    override suspend fun post(requestData: CommentPostData): Comment {
        val contentId = requireNotNull(requestData.contentId) { "contentId is null" }
        /**
         * comment_id is null here, which marks the body as a new comment rather than a reply.
         */
        return toComment(api().post(PostRequest(contentId, null, requestData.text.orEmpty())))
    }

    /**
     * The ids are checked in order, so a request missing both fails with the contentId message.
     */
    override suspend fun reply(requestData: CommentPostData): Comment {
        val contentId = requireNotNull(requestData.contentId) { "contentId is null" }
        val commentId = requireNotNull(requestData.commentId) { "commentId is null" }
        return toComment(api().post(PostRequest(contentId, commentId, requestData.text.orEmpty())))
    }

    /**
     * A missing B cookie is sent as an empty string. The token is passed on as awaited, with no
     * check for emptiness.
     */
    private suspend fun api(): CommentPostApi {
        val accessToken = session.accessToken().await()
        return createHttpClient(
            CommentPostApi::class.java,
            appId = "YOUR_APP_ID",
            accessToken = accessToken,
            bcookie = Bcookie.getBcookie(getAppContext()) ?: "",
            userAgent = UserAgent.getUserAgent(getAppContext())
        )
    }

    /** Missing fields become empty values; a fresh post is not in a list, so its index is 0. */
    private fun toComment(data: PostedComment): Comment =
        Comment(
            text = data.text.orEmpty(),
            userId = data.userId.orEmpty(),
            name = data.name.orEmpty(),
            createUnixtime = data.createUnixtime ?: 0,
            isMe = data.isMe ?: true,
            commentatorType = CommentatorType.from(data.commentatorType),
            commentatorTitle = data.commentatorTitle.orEmpty(),
            commentId = data.commentId.orEmpty(),
            isVisible = data.isVisible ?: true,
            reportUrl = data.reportUrl.orEmpty(),
            thumbsupCount = data.thumbsupCount ?: 0,
            thumbsdownCount = data.thumbsdownCount ?: 0,
            profileImageUrl = data.profileImageUrl.orEmpty(),
            profileUrl = data.profileUrl.orEmpty(),
            ultIndex = 0,
            type = data.type.orEmpty()
        )
}
