/*
 * Builds daily AchievementRecords by searching four record lists for each period date, so the work
 * grows with the period length times the list sizes.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import news.ui.ext.startOfDay

// Merges the per-day records of each kind into one record for every date of the period.
fun loadDailyAchievements(
    readArticles: List<AchievementRecord>,
    thumbsUps: List<AchievementRecord>,
    postComments: List<AchievementRecord>,
    articleReactions: List<AchievementRecord>,
    period: List<Date>
): List<AchievementRecord> {
    // Gives one record per period date, in period order; an empty period gives an empty list.
    return period.map { date ->
        val readArticle = readArticles.find { it.date.startOfDay() == date }
        val thumbsUp = thumbsUps.find { it.date.startOfDay() == date }
        val postComment = postComments.find { it.date.startOfDay() == date }
        val articleReaction = articleReactions.find { it.date.startOfDay() == date }
        // Elvis binds tighter than >, so reading counts as achieved at count 0 (0 > -1) but not
        // without a record (-1 > -1), while the other kinds need a count of at least 1.
        AchievementRecord(
            date = date,
            isReadArticleAchieved = readArticle?.readArticleCount ?: -1 > -1,
            isThumbsUpAchieved = thumbsUp?.thumbsUpCommentCount ?: 0 > 0,
            isPostCommentAchieved = postComment?.postCommentCount ?: 0 > 0,
            isArticleReactionAchieved = articleReaction?.articleReactionCount ?: 0 > 0,
            readArticleCount = readArticle?.readArticleCount ?: 0,
            articleReactionCount = articleReaction?.articleReactionCount ?: 0,
            thumbsUpCommentCount = thumbsUp?.thumbsUpCommentCount ?: 0,
            postCommentCount = postComment?.postCommentCount ?: 0
        )
    }
}
