package jp.co.weltalin.android.news.v2.domain.comment

/**
 * コメントへの投票 (賛成・反対) またはその取り消し
 *
 * @param isOwnComment the comment was written by the logged-in user
 * @param isAuthor the vote is for a commentator's (author's) comment, sent as [Type.COMMENTATOR]
 */
data class CommentVote(
    val commentId: String,
    val state: State,
    val contentId: String,
    val isUndo: Boolean,
    val isOwnComment: Boolean,
    val isAuthor: Boolean = false,
) {
    val id: String get() = commentId

    enum class State { UP, DOWN }

    /**
     * 投票者の種別 (APIの voter type)
     */
    enum class Type(val value: String) {
        USER("user"),
        COMMENTATOR("commentator"),
    }
}
