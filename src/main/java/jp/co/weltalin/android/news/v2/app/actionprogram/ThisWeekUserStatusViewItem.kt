package jp.co.weltalin.android.news.v2.app.actionprogram

import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramLevel

/**
 * 今週のユーザーステータス: the user's level and this week's totals of the four actions.
 */
data class ThisWeekUserStatusViewItem(
    val level: ActionProgramLevel,
    val weeklyReadArticleCount: Int,
    val weeklyPostCommentCount: Int,
    val weeklyThumbsUpCommentCount: Int,
    val weeklyArticleReactionCount: Int,
)
