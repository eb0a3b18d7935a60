package jp.co.weltalin.android.news.v2.repository.comment

import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentShortData

/**
 * Body of the short comment list API (v3/commentShortList). Every field may be missing;
 * [toCommentShortData] fills in empty strings, zeros and empty lists.
 *
 * @param commentCount all comments on the content
 * @param authorComments commentators' comments, shown first
 * @param userComments the users' comments shown under the content
 */
data class CommentShortResponse(
    val contentId: String?,
    val commentCount: Int?,
    val isHiddenVoteMode: Boolean?,
    val authorComments: List<AuthorComment>?,
    val userComments: List<UserComment>?,
) {
    data class AuthorComment(
        val id: String?,
        val name: String?,
        val profileImageUrl: String?,
        val commentatorTitle: String?,
        val text: String?,
        val voteState: Int?,
    )

    data class UserComment(
        val id: String?,
        val userId: String?,
        val name: String?,
        val profileImageUrl: String?,
        val profileUrl: String?,
        val text: String?,
        val postedTime: String?,
        val thumbsUpCount: Int?,
        val thumbsDownCount: Int?,
        val replyCount: Int?,
        val state: Int?,
        val isMe: Boolean?,
        val isShareable: Boolean?,
    )

    /**
     * The rows in display order: the count, the commentators' comments, the users' comments, then
     * the "more / edit" links with the number of comments not shown. The footer shows the first
     * commentator's comment, else the user's own comment.
     */
    fun toCommentShortData(): CommentShortData {
        val id = contentId.orEmpty()
        val authors = authorComments.orEmpty().mapIndexed { index, c ->
            CommentModule.AuthorComment(
                index = index,
                id = c.id.orEmpty(),
                contentId = id,
                name = c.name.orEmpty(),
                profileImageUrl = c.profileImageUrl.orEmpty(),
                commentatorTitle = c.commentatorTitle.orEmpty(),
                text = c.text.orEmpty(),
                vote_state = c.voteState ?: 0,
            )
        }
        val users = userComments.orEmpty().mapIndexed { index, c ->
            CommentModule.UserComment(
                index = authors.size + index,
                id = c.id.orEmpty(),
                contentId = id,
                userId = c.userId.orEmpty(),
                name = c.name.orEmpty(),
                profileImageUrl = c.profileImageUrl.orEmpty(),
                profileUrl = c.profileUrl.orEmpty(),
                text = c.text.orEmpty(),
                postedTime = c.postedTime.orEmpty(),
                thumbsUpCount = c.thumbsUpCount ?: 0,
                thumbsDownCount = c.thumbsDownCount ?: 0,
                replyCount = c.replyCount ?: 0,
                state = c.state ?: CommentModule.STATE_NONE,
                isOwnComment = c.isMe ?: false,
                isShareable = c.isShareable ?: false,
            )
        }
        val count = commentCount ?: 0
        val modules = listOf(CommentModule.CommentCount(count)) + authors + users +
            CommentModule.MoreEdit.Data(count - authors.size - users.size)
        val footer: CommentModule? = authors.firstOrNull() ?: users.firstOrNull { it.isOwnComment }
        return CommentShortData(modules, footer, isHiddenVoteMode ?: false)
    }
}
