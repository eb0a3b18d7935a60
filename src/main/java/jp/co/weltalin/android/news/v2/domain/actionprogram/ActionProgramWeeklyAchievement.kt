/*
 * Condenses a week of daily achievement records into per-action weekly goal flags and summed
 * counts, along with the dates animations were already shown and the current level. The companion
 * factory works out the flags and totals from the day list, while the constructor simply stores
 * whatever it is given.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date

/**
 * With every default, this is an empty week: no days, every goal flag false and every total zero.
 */
data class ActionProgramWeeklyAchievement(
    val days: List<AchievementRecord> = listOf(),

    // 週の目標を達成したかどうか
    val isAchievedWeeklyReadArticleCount: Boolean = false,
    val isAchievedWeeklyCommentThumbsUpCount: Boolean = false,
    val isAchievedWeeklyCommentPostsCount: Boolean = false,
    val isAchievedWeeklyArticleReactionCount: Boolean = false,

    // 週全体での実績
    val weeklyReadArticleCount: Int = 0,
    val weeklyPostCommentCount: Int = 0,
    val weeklyThumbsUpCommentCount: Int = 0,
    val weeklyArticleReactionCount: Int = 0,

    // 週次アニメーションが表示済みの ActionType ごとの表示日
    val weeklyAnimatedDates: Map<ActionType, Date> = mapOf(),
    // デイリーアニメーション表示済み日付
    val dailyAnimatedDate: Date? = null,
    // 最終ランク変動表示済み日付
    val rankChangedAnimatedDate: Date? = null,
    // 現在のレベル
    val level: ActionProgramLevel = ActionProgramLevel.DefaultLevel,
) {
    companion object {
        /**
         * Each weekly flag counts qualifying days, not amounts: it is true when the number of days
         * with that daily flag set reaches level.weeklyRewardGoal, so with a goal of 3, four days
         * flagged for reading give true. Totals are plain sums over the days, zero for an empty
         * list. rankChangedAnimatedDate is not accepted here and stays null.
         */
        fun from(
            data: List<AchievementRecord>,
            weeklyAnimatedDates: Map<ActionType, Date> = mapOf(),
            dailyAnimatedDate: Date? = null,
            level: ActionProgramLevel = ActionProgramLevel.DefaultLevel,
        ) = ActionProgramWeeklyAchievement(
            days = data,
            isAchievedWeeklyReadArticleCount = data.filter { day ->
                day.isAchievedReadArticleCount
            }.size >= level.weeklyRewardGoal,
            isAchievedWeeklyCommentThumbsUpCount = data.filter { day ->
                day.isAchievedCommentThumbsUpCount
            }.size >= level.weeklyRewardGoal,
            isAchievedWeeklyCommentPostsCount = data.filter { day ->
                day.isAchievedCommentPostsCount
            }.size >= level.weeklyRewardGoal,
            isAchievedWeeklyArticleReactionCount = data.filter { day ->
                day.isAchievedArticleReactionCount
            }.size >= level.weeklyRewardGoal,
            weeklyReadArticleCount = data.sumOf { day ->
                day.readArticleCount
            },
            weeklyThumbsUpCommentCount = data.sumOf { day ->
                day.thumbsUpCommentCount
            },
            weeklyPostCommentCount = data.sumOf { day ->
                day.postCommentCount
            },
            weeklyArticleReactionCount = data.sumOf { day ->
                day.articleReactionCount
            },
            weeklyAnimatedDates = weeklyAnimatedDates,
            dailyAnimatedDate = dailyAnimatedDate,
            level = level,
        )
    }
}
