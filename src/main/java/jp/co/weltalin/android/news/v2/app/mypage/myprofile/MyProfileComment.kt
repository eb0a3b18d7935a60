package jp.co.weltalin.android.news.v2.app.mypage.myprofile

import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote

/**
 * The comments the user posted on one article of the profile, shown under that article:
 * comments and their replies in one flat list.
 */
data class MyProfileComment(
    val count: Int,
    val comments: MutableList<CommentInfo>,
    val contentId: String,
    val callback: NoOpClickCallback,
) : MyProfileSection() {
    /**
     * One row of the list. A hidden comment (by a blocked user or removed) keeps its slot but
     * carries no comment data.
     */
    sealed class CommentInfo {
        abstract val id: String
        abstract val userId: String
        abstract val reportUrl: String
        abstract val isMe: Boolean

        /** False for the first row, so no divider is drawn above it. */
        abstract val isTopDividerVisible: Boolean
        abstract val callback: NoOpClickCallback

        abstract val contentId: String
        val commentId: String get() = id
        val commentKey: String get() = id
        val blockClickItem: MyProfileUlt get() = MyProfileUlt.BLOCK
        val deleteClickItem: MyProfileUlt? get() = if (isMe) MyProfileUlt.DELETE else null
        val reportClickItem: MyProfileUlt get() = MyProfileUlt.REPORT

        /** A visible comment. [state]: 1 thumbed up, 2 thumbed down, 0 not thumbed. */
        data class VisibleComment(
            override val id: String,
            override val userId: String,
            val profileImageUrl: String,
            val name: String,
            override val reportUrl: String,
            val replyCount: Int,
            val thumbsUpCount: Int,
            val thumbsDownCount: Int,
            override val isMe: Boolean,
            val shareTitle: String,
            val shareUrl: String,
            val state: Int,
            override val isTopDividerVisible: Boolean,
            val hasReplies: Boolean,
            val text: String,
            val postedTime: String,
            override val callback: NoOpClickCallback,
            override val contentId: String,
            val profileUrl: String,
        ) : CommentInfo() {
            fun withVote(voteState: CommentVote.State, isUndo: Boolean): VisibleComment {
                val (state, up, down) = voted(state, thumbsUpCount, thumbsDownCount, voteState, isUndo)
                return copy(state = state, thumbsUpCount = up, thumbsDownCount = down)
            }
        }

        /** A visible reply to a comment. */
        data class MyProfileEvent(
            override val id: String,
            override val userId: String,
            val profileImageUrl: String,
            val name: String,
            override val reportUrl: String,
            val thumbsUpCount: Int,
            val thumbsDownCount: Int,
            override val isMe: Boolean,
            val state: Int,
            override val isTopDividerVisible: Boolean,
            val text: String,
            val postedTime: String,
            override val callback: NoOpClickCallback,
            override val contentId: String,
            val profileUrl: String,
        ) : CommentInfo() {
            fun withVote(voteState: CommentVote.State, isUndo: Boolean): MyProfileEvent {
                val (state, up, down) = voted(state, thumbsUpCount, thumbsDownCount, voteState, isUndo)
                return copy(state = state, thumbsUpCount = up, thumbsDownCount = down)
            }
        }

        data class HiddenComment(
            override val isTopDividerVisible: Boolean,
            override val callback: NoOpClickCallback,
        ) : CommentInfo() {
            override val id: String get() = ""
            override val userId: String get() = ""
            override val reportUrl: String get() = ""
            override val isMe: Boolean get() = false
            override val contentId: String get() = ""
        }

        protected fun voted(state: Int, up: Int, down: Int, vote: CommentVote.State, isUndo: Boolean): Triple<Int, Int, Int> {
            // The earlier vote is taken off first; a new vote then adds one to its side.
            var newUp = if (state == 1) up - 1 else up
            var newDown = if (state == 2) down - 1 else down
            if (isUndo) return Triple(0, newUp.coerceAtLeast(0), newDown.coerceAtLeast(0))
            val newState = if (vote == CommentVote.State.UP) 1 else 2
            if (newState == 1) newUp += 1 else newDown += 1
            return Triple(newState, newUp.coerceAtLeast(0), newDown.coerceAtLeast(0))
        }
    }
}
