package jp.co.weltalin.android.news.v2.app.comment

import android.view.View
import android.widget.TextView

/**
 * Shared look of a comment's agree / disagree actions.
 */
object CommentActionStyler {

    /**
     * The compact action row (no padding around the buttons) is used for a highlighted comment and
     * for the user's own comment, whose buttons are not tappable.
     */
    fun isCompactLayout(highlighted: Boolean, isMine: Boolean): Boolean = highlighted || isMine

    /**
     * Shows the agree and disagree counts. With [isHiddenVoteMode] the counts are hidden; in the
     * compact layout a count of 0 is left blank so only the icon shows.
     */
    fun bindCounts(
        isHiddenVoteMode: Boolean,
        isCompact: Boolean,
        thumbsUpCount: Int,
        thumbsDownCount: Int,
        likeCountText: TextView,
        dislikeCountText: TextView,
    ) {
        bindCount(isHiddenVoteMode, isCompact, thumbsUpCount, likeCountText)
        bindCount(isHiddenVoteMode, isCompact, thumbsDownCount, dislikeCountText)
    }

    private fun bindCount(isHidden: Boolean, isCompact: Boolean, count: Int, view: TextView) {
        view.visibility = if (isHidden) View.GONE else View.VISIBLE
        view.text = if (isCompact && count == 0) "" else count.toString()
    }
}
