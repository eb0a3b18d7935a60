package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date

/**
 * アクションプログラムの一日分の達成記録.
 *
 * The stores each fill in only their own count; loadDailyAchievements merges the four kinds into
 * one record per day and sets the flags.
 */
data class AchievementRecord(
    val date: Date,

    // その日に達成したかどうか
    val isReadArticleAchieved: Boolean = false,
    val isThumbsUpAchieved: Boolean = false,
    val isPostCommentAchieved: Boolean = false,
    val isArticleReactionAchieved: Boolean = false,

    // その日の実績数
    val readArticleCount: Int = 0,
    val articleReactionCount: Int = 0,
    val thumbsUpCommentCount: Int = 0,
    val postCommentCount: Int = 0,

    // デイリーアニメーション表示済み日付
    val dailyAnimatedDate: Date? = null,
) {
    // Daily flags under the names the weekly goals count by.
    val isAchievedReadArticleCount: Boolean get() = isReadArticleAchieved
    val isAchievedCommentThumbsUpCount: Boolean get() = isThumbsUpAchieved
    val isAchievedCommentPostsCount: Boolean get() = isPostCommentAchieved
    val isAchievedArticleReactionCount: Boolean get() = isArticleReactionAchieved

    /** 四つのアクションをすべて達成した日かどうか */
    val allAchieved: Boolean
        get() = isReadArticleAchieved && isThumbsUpAchieved && isPostCommentAchieved && isArticleReactionAchieved
}
