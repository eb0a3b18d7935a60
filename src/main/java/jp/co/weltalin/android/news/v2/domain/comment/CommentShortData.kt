package jp.co.weltalin.android.news.v2.domain.comment

/**
 * The short comment module of a content (article or topic): the few comment rows shown under it.
 *
 * @param modules the rows in display order (count, comments, "more / edit" links)
 * @param footerComment the comment the comment footer shows (a commentator's, or the user's own);
 * null when there is none
 * @param isHiddenVoteMode vote counts are hidden on this content
 */
data class CommentShortData(
    val modules: List<CommentModule>,
    val footerComment: CommentModule?,
    val isHiddenVoteMode: Boolean,
)
