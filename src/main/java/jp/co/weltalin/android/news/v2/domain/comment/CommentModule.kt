package jp.co.weltalin.android.news.v2.domain.comment

import jp.co.weltalin.android.news.v2.domain.Error

/**
 * One row of the comment module shown under an article or topic: a user's comment, a
 * commentator's (author's) comment, the comment count, the "more / edit" links, or the error that
 * replaced the comments.
 */
sealed class CommentModule {

    /**
     * A user's comment.
     *
     * @param index position of the comment in the module (used for logging)
     * @param state the logged-in user's vote on it: 0 none, 1 up, 2 down
     */
    data class UserComment(
        val index: Int,
        val id: String,
        val contentId: String,
        val userId: String,
        val name: String,
        val profileImageUrl: String,
        val profileUrl: String,
        val text: String,
        val postedTime: String,
        val thumbsUpCount: Int,
        val thumbsDownCount: Int,
        val replyCount: Int,
        val state: Int,
        val isOwnComment: Boolean,
        val isShareable: Boolean,
    ) : CommentModule() {
        /** The text on one line, for the footer preview. */
        val noLineFeedText: String get() = text.toSingleLine()

        /**
         * The comment after the user voted [voteState], or took the vote back when [isUndo]. The
         * counts move with the vote: a new vote adds one, a changed vote also takes one off the
         * other side, an undo takes the earlier vote off.
         */
        fun copyWith(voteState: CommentVote.State, isUndo: Boolean): UserComment {
            var up = thumbsUpCount
            var down = thumbsDownCount
            if (state == STATE_UP) up -= 1
            if (state == STATE_DOWN) down -= 1
            if (isUndo) {
                return copy(state = STATE_NONE, thumbsUpCount = up.coerceAtLeast(0), thumbsDownCount = down.coerceAtLeast(0))
            }
            val newState = if (voteState == CommentVote.State.UP) STATE_UP else STATE_DOWN
            if (newState == STATE_UP) up += 1 else down += 1
            return copy(state = newState, thumbsUpCount = up.coerceAtLeast(0), thumbsDownCount = down.coerceAtLeast(0))
        }
    }

    /**
     * A commentator's comment.
     *
     * @param commentatorTitle the commentator's job title, shown after the name
     * @param vote_state 1 once the user has marked it as helpful, else 0
     */
    data class AuthorComment(
        val index: Int,
        val id: String,
        val contentId: String,
        val name: String,
        val profileImageUrl: String,
        val commentatorTitle: String,
        val text: String,
        val vote_state: Int,
    ) : CommentModule() {
        val noLineFeedText: String get() = text.toSingleLine()

        /** The title as shown after the bold name: "  title", or "" without a title. */
        val getCommentatorTitle: String
            get() = if (commentatorTitle.isEmpty()) "" else "  $commentatorTitle"
    }

    /** The number of comments on the content. */
    data class CommentCount(val count: Int) : CommentModule()

    /** The "more comments / write" links. */
    sealed class MoreEdit : CommentModule() {
        /** @param count comments not shown yet (0 or less: "show all") */
        data class Data(val count: Int) : MoreEdit()
    }

    /** Loading the comments failed. */
    data class CommentError(val error: Error) : CommentModule()

    companion object {
        const val STATE_NONE = 0
        const val STATE_UP = 1
        const val STATE_DOWN = 2

        /** Index of the author comment with [id] in [list], or null. */
        fun indexOfAuthorComment(list: List<CommentModule>, id: String): Int? =
            list.indexOfFirst { it is AuthorComment && it.id == id }.takeIf { it >= 0 }

        /** Index of the user comment with [id] in [list], or null. */
        fun indexOfUserComment(list: List<CommentModule>, id: String): Int? =
            list.indexOfFirst { it is UserComment && it.id == id }.takeIf { it >= 0 }

        private fun String.toSingleLine(): String = replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ')
    }
}
