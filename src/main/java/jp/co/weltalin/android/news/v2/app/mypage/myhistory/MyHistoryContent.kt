/*
 * Holds each section of the My History screen as its own list and flattens them into one ordered
 * list for display. Each public method replaces one or more sections and then returns the rebuilt
 * full list, so callers can update sections in any order and always receive the complete current
 * list. Sections not yet set are empty and add nothing, while fixed entries (the level banner
 * constants, layout and action defaults, LoadingItem and one login entry) are present in every
 * build. The login entry depends on login state and on the history contents, so it is recomputed
 * on every build rather than stored.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory

import java.util.Date

import jp.co.weltalin.android.news.v2.app.actionprogram.AchievedActionItem
import jp.co.weltalin.android.news.v2.app.actionprogram.AchievedMedalActionItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramCampaignMapper
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramDefaults
import jp.co.weltalin.android.news.v2.app.actionprogram.BannerActionDefaults
import jp.co.weltalin.android.news.v2.app.actionprogram.BannerLayoutDefaults
import jp.co.weltalin.android.news.v2.app.actionprogram.LevelBannerConstants
import jp.co.weltalin.android.news.v2.app.actionprogram.TodaysAchievementViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeeksAchievementViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelBannerViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelDescriptionItem
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramLevel
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramWeeklyAchievement
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementRecord

/**
 * 「My ヒストリー」で画面に表示するデータ本体を保持、設定する Class
 */
class MyHistoryContent(
    private var chart: List<ChartItem> = listOf(),
    private var history: List<MyHistoryItem> = listOf(),
    private var actionProgramUserLevel: List<UserLevelBannerViewItem> = listOf(),
    private var todaysAction: List<TodaysAchievementViewItem> = listOf(),
    private var thisWeeksAction: List<ThisWeeksAchievementViewItem> = listOf(),
    private var achievedAction: List<AchievedActionItem> = listOf(),
    private var achievedMedalAction: List<AchievedMedalActionItem> = listOf(),
    private var userActionStatus: List<ThisWeekUserStatusViewItem> = listOf(),
    private var userLevelDescription: List<UserLevelDescriptionItem> = listOf(),
    private var actionProgramCampaign: List<Any> = listOf()
) {

    /** 画面に表示する Item の一覧を組み立てる */
    private fun buildItems(): List<Any> {
        // Concatenates the sections in a fixed display order: campaign first, then level and
        // achievement sections, the fixed defaults, chart, login entry and history last.
        return actionProgramCampaign +
            actionProgramUserLevel +
            todaysAction +
            achievedAction +
            LevelBannerConstants +
            thisWeeksAction +
            LevelBannerConstants +
            achievedMedalAction +
            userActionStatus +
            userLevelDescription +
            listOf(BannerLayoutDefaults, ActionProgramDefaults, LoadingItem) +
            chart +
            buildLoginBanner() +
            history
    }

    /** ログイン状態と閲覧履歴の有無に応じて表示する Item */
    private fun buildLoginBanner(): List<MyHistoryItem> {
        // True only if at least one entry is a History; an empty list or one holding only
        // EmptyHistoryItem gives false.
        val isDisplayHistory = history.any { it is History }
        // Login is queried on each build, so a login change shows up on the next update of any
        // section; a logged-in user with no History entries still gets LoginPromptItem.
        return if (YConnect.isLogin() && isDisplayHistory) {
            listOf(LoginBannerItem)
        } else {
            listOf(LoginPromptItem)
        }
    }

    /**
     * Replaces every action program section from one set of fetched data and returns the rebuilt
     * list; userLevelData carries the previous level, the current level and a nullable achieved
     * date.
     */
    fun updateAchievements(
        userLevelData: Triple<ActionProgramLevel, ActionProgramLevel, Date?>,
        todaysAchievement: AchievementRecord,
        thisWeeksAchievement: ActionProgramWeeklyAchievement,
        today: Date,
        program: Campaign.ActionProgram?
    ): List<Any> {
        val (previousUserLevel, currentUserLevel, achievedDate) = userLevelData

        actionProgramUserLevel = listOf(
            UserLevelBannerViewItem(
                previousUserLevel,
                currentUserLevel,
                achievedDate
            )
        )

        // Today's progress and today's achieved item are mutually exclusive: the unused section is
        // cleared so an item from an earlier call cannot remain beside the new one.
        if (todaysAchievement.allAchieved) {
            todaysAction = emptyList()

            achievedAction = listOf(
                AchievedActionItem(
                    today,
                    todaysAchievement.dailyAnimatedDate
                )
            )
        } else {
            todaysAction = listOf(
                TodaysAchievementViewItem(todaysAchievement)
            )

            achievedAction = emptyList()
        }

        thisWeeksAction = listOf(
            ThisWeeksAchievementViewItem(
                today,
                thisWeeksAchievement
            )
        )

        achievedMedalAction = listOf(
            thisWeeksAchievement.run {
                AchievedMedalActionItem(
                    this.days,
                    this.isAchievedWeeklyReadArticleCount,
                    this.isAchievedWeeklyCommentThumbsUpCount,
                    this.isAchievedWeeklyCommentPostsCount,
                    this.isAchievedWeeklyArticleReactionCount
                )
            }
        )

        userActionStatus = listOf(
            thisWeeksAchievement.run {
                ThisWeekUserStatusViewItem(
                    this.level,
                    this.weeklyReadArticleCount,
                    this.weeklyPostCommentCount,
                    this.weeklyThumbsUpCommentCount,
                    this.weeklyArticleReactionCount
                )
            }
        )

        // The campaign section is set only for a non-null program whose isStart() is true;
        // otherwise it keeps whatever an earlier call stored.
        program?.let {
            if (it.isStart()) {
                actionProgramCampaign = listOf(
                    BannerActionDefaults,
                    ActionProgramCampaignMapper.map(it)
                )
            }
        }

        return buildItems()
    }

    fun setChart(chart: ChartItem): List<Any> {
        // The chart section holds exactly one item and each call replaces the previous one.
        this.chart = listOf(chart)
        return buildItems()
    }

    fun setHistory(history: List<MyHistoryItem>): List<Any> {
        // An empty list becomes [EmptyHistoryItem], so the history section is never empty after
        // this call, and buildLoginBanner then picks LoginPromptItem because no entry is a
        // History.
        this.history = history.takeIf { it.isNotEmpty() } ?: listOf(EmptyHistoryItem)
        return buildItems()
    }

    fun setUserLevelDescription(displayed: Boolean): List<Any> {
        // True gives a single UserLevelDescriptionItem; false gives an empty list, removing the
        // section from the next build.
        userLevelDescription = displayed.takeIf { it }?.run { listOf(UserLevelDescriptionItem) }
            ?: listOf()
        return buildItems()
    }
}
