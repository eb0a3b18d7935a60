/*
 * Holds the campaign state that screens read. A Lottery holds only flags. An ActionProgram turns
 * its login flag and achievement pairs into answers: whether to show each achievement badge, the
 * state for the Lottie animation, and whether the top and article-bottom banners apply. Every
 * badge check reads only the first half of its pair and needs isLogin. The banner checks also need
 * isCampaignPeriod.
 */
package jp.co.weltalin.android.news.v2.domain

import java.util.Date
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramLevel
import news.ui.ext.addDay

/**
 * The state of a running campaign, as one of its kinds.
 */
sealed class Campaign {

    /**
     * 懸賞キャンペーンの状態.
     */
    data class Lottery(
        val isProgressCampaign: Boolean = false,
        val hasAlreadyShownToday: Boolean = false,
        val canShowDialog: Boolean = false,
        val hasLotteriesToday: Boolean = false,
    ) : Campaign()

    /**
     * アクションプログラム連動キャンペーンの状態.
     *
     * Each achievement is (achieved in the current period, date last achieved); the period is the
     * day for reaction / comment vote / comment post and the month for the level.
     */
    data class ActionProgram(
        val isCampaignPeriod: Boolean = false,
        val isShowedDialog: Boolean = false,
        val isAllowShowDialog: Boolean = true,
        val reactionAchievement: Pair<Boolean, Date?> = Pair(false, null),
        val commentPostAchievement: Pair<Boolean, Date?> = Pair(false, null),
        val commentVoteAchievement: Pair<Boolean, Date?> = Pair(false, null),
        val levelAchievement: Pair<Boolean, Date?> = Pair(false, null),
        val level: ActionProgramLevel = ActionProgramLevel.DefaultLevel,
        val isLogin: Boolean = false,
        val achievedDailyAnimationDate: Date? = null,
    ) : Campaign() {

        /**
         * The three results of lottieInfoState, which decide whether an animation plays and which
         * one.
         */
        enum class State {
            ACHIEVED,
            NOT_ACHIEVED,
            LOGOUT,
        }

        /** キャンペーン期間中か */
        fun isStart(): Boolean = isCampaignPeriod

        /** 期間中で、今日まだ表示しておらず、表示を拒否されていなければダイアログを出す */
        fun needShowDialog(): Boolean = isCampaignPeriod && isAllowShowDialog && !isShowedDialog

        /**
         * Both parts are needed: a reaction achieved in the current period (true, someDate) still
         * gives false while isLogin is false.
         */
        fun displayAchievementReactions(): Boolean = isLogin && reactionAchievement.first

        fun displayAchievementCommentVote(): Boolean = isLogin && commentVoteAchievement.first

        fun displayAchievementCommentPost(): Boolean = isLogin && commentPostAchievement.first

        /**
         * The level must equal LevelTwo exactly, so a LevelThree user gets false here and true
         * from displayAchievementLevel3.
         */
        fun displayAchievementLevel2(): Boolean =
            isLogin && levelAchievement.first && level == ActionProgramLevel.LevelTwo

        fun displayAchievementLevel3(): Boolean =
            isLogin && levelAchievement.first && level == ActionProgramLevel.LevelThree

        /** 今日の三つのアクション (リアクション・コメント投票・コメント投稿) をすべて達成したか */
        private fun isDailyAchieved(): Boolean =
            displayAchievementReactions() && displayAchievementCommentVote() && displayAchievementCommentPost()

        /**
         * The order of the branches matters: a logged-out user is LOGOUT even with every
         * achievement pair true.
         */
        val lottieInfoState: State
            get() = when {
                !isLogin -> State.LOGOUT
                // This needs all three daily badges. With reaction and vote achieved but no
                // comment post, the state is NOT_ACHIEVED.
                isDailyAchieved() -> State.ACHIEVED
                else -> State.NOT_ACHIEVED
            }

        /** 達成アニメーションを今日まだ見せていなければ true */
        fun shouldStartAchievedAnimation(today: Date = Date()): Boolean =
            lottieInfoState == State.ACHIEVED && achievedDailyAnimationDate?.addDay() != today.addDay()

        /** トップの達成バナー: 期間中に今日のアクションをすべて達成した */
        fun canApplyAchievedTopBanner(): Boolean = isStart() && isDailyAchieved()

        /** 記事下の達成バナー: 期間中に今日の記事リアクションを達成した */
        fun canApplyAchievedArticleBottomBanner(): Boolean = isStart() && displayAchievementReactions()
    }
}
