/*
 * Pairs today's record with this week's achievement; either side may be null.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

fun loadActionProgramContents(
    todayAchieves: AchievementRecord?,
    thisWeekAchieves: ActionProgramWeeklyAchievement?
) = todayAchieves to thisWeekAchieves
