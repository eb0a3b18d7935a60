/*
 * Grants lottery entries for user actions during a lottery campaign and reports whether each
 * action has already been rewarded. Each action has its own stored date key: a grant method saves
 * the date after calling grantLottery, and the matching achieved method compares that stored date
 * with a given day. Grants happen only when the user is logged in and isCampaignPeriod is true.
 * getCampaign blocks to gather every stored date, the level, the login state and the dialog
 * preferences into one Campaign snapshot. The dialog preferences hold a set of start-of-day values
 * for days the dialog was shown, plus a one-way disallow flag.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date

import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.YConnectSession
import jp.co.weltalin.android.news.v2.repository.actionprogram.ActionProgramCampaignRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.ActionProgramUserLevelRepositoryImpl
import appcontext.AppContextHolder
import news.ui.ext.addDay
import news.ui.ext.addMonth
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ActionProgramCampaignServiceImpl(
        private val campaignRepository: ActionProgramRepository = ActionProgramCampaignRepositoryImpl(),
        private val preferences: Preferences = Preferences(AppContextHolder.get(), PreferenceNames.lotteryActionProgramCampaignName),
        private val levelRepository: AchievementStore = ActionProgramUserLevelRepositoryImpl(),
        private val yConnect: YConnectSession = YConnect,
        private val utility: UtilityClient = UtilityClient(AppContextHolder.get(), null)
) : ActionProgramCampaignService {

    private fun loadAchievedDailyAnimationDate(): Flow<Date?> = campaignRepository.loadActionDate("ap_lottery_achieved_daily_animation_date")

    /**
     * A null URL from the repository is emitted as an empty string, so collectors always receive a
     * non-null value.
     */
    override fun getCampaignUrl(): Flow<String> = flow { emit(campaignRepository.getCampaignUrl("").orEmpty()) }

    /**
     * A missing campaign from the utility client counts as outside the campaign period.
     */
    override fun isCampaignPeriod(): Boolean = utility.getCampaign()?.isLotteryCampaign ?: false

    /**
     * Both dates pass through addDay before comparing, so the pair's first value is true only when
     * they give equal Date values. No stored date yields (false, null).
     */
    override fun achievedReaction(today: Date): Flow<Pair<Boolean, Date?>> = campaignRepository.loadActionDate("ap_lottery_achieved_reactions_date")
            .map { it?.let { date -> Pair(date.addDay() == today.addDay(), date) } ?: Pair(false, null) }

    /**
     * The date is saved only after grantLottery returns, so a throwing grant leaves the previous
     * date in place.
     */
    override suspend fun grantForReaction(isLogin: Boolean, today: Date) {
        if (!isLogin || !isCampaignPeriod()) return
        campaignRepository.grantLottery("reaction")
        campaignRepository.saveActionDate("ap_lottery_achieved_reactions_date", today)
    }

    override fun achievedCommentVote(today: Date): Flow<Pair<Boolean, Date?>> = campaignRepository.loadActionDate("ap_lottery_achieved_comment_vote_date")
            .map { it?.let { date -> Pair(date.addDay() == today.addDay(), date) } ?: Pair(false, null) }

    override suspend fun grantForCommentVote(isLogin: Boolean, today: Date) {
        if (!isLogin || !isCampaignPeriod()) return
        campaignRepository.grantLottery("commentVote")
        campaignRepository.saveActionDate("ap_lottery_achieved_comment_vote_date", today)
    }

    override fun achievedCommentPost(today: Date): Flow<Pair<Boolean, Date?>> = campaignRepository.loadActionDate("ap_lottery_achieved_comment_post_date")
            .map { it?.let { date -> Pair(date.addDay() == today.addDay(), date) } ?: Pair(false, null) }

    override suspend fun grantForCommentPost(isLogin: Boolean, today: Date) {
        if (!isLogin || !isCampaignPeriod()) return
        campaignRepository.grantLottery("commentPost")
        campaignRepository.saveActionDate("ap_lottery_achieved_comment_post_date", today)
    }

    /**
     * Unlike the daily actions, the level check runs both dates through addMonth before comparing
     * them.
     */
    override fun achievedLevel(today: Date): Flow<Pair<Boolean, Date?>> = campaignRepository.loadActionDate("ap_lottery_achieved_level_date")
            .map { it?.let { date -> Pair(date.addMonth() == today.addMonth(), date) } ?: Pair(false, null) }

    /**
     * Levels other than two and three return before the date is saved, so they leave the stored
     * level date unchanged.
     */
    override suspend fun grantForLevel(isLogin: Boolean, level: ActionProgramLevel, today: Date) {
        if (!isLogin || !isCampaignPeriod()) return
        when (level) {
            is ActionProgramLevel.LevelTwo -> campaignRepository.grantLottery("level2")
            is ActionProgramLevel.LevelThree -> campaignRepository.grantLottery("level3")
            else -> return
        }
        campaignRepository.saveActionDate("ap_lottery_achieved_level_date", today)
    }

    override suspend fun saveAchievedDailyAnimationDate(date: Date) {
        campaignRepository.saveActionDate("ap_lottery_achieved_daily_animation_date", date)
    }

    override fun getCampaign(currentTime: Long): Campaign {
        val isStart = isCampaignPeriod()
        // Defaults to false, so the dialog is allowed until saveDisallowDialogState has run.
        val disallowShowDialog = preferences.getBoolean("ap_lottery_disallow_show_dialog", false)
        val showedDate = preferences.getStringSet("ap_lottery_showed_date", emptySet())
        val day = TimeUtil.startOfDay(currentTime)
        // The set holds start-of-day milliseconds as strings, the same form saveDialogShowDate
        // writes, so any time within a day matches that day's entry.
        val isShowedDialog = showedDate.contains(day.toString())
        val today = Date()
        today.time = day

        var campaign: Campaign = Campaign.ActionProgram()
        // If any load throws, the exception is swallowed and the default Campaign.ActionProgram()
        // is returned instead.
        try {
            runBlocking {
                // Each flow's first() suspends until the flow emits once. Because the single async
                // block is awaited at once, the loads run one after another and the caller's
                // thread is held until all finish.
                val deffer = async {
                    campaign = Campaign.ActionProgram(
                            isCampaignPeriod = isStart,
                            isShowedDialog = isShowedDialog,
                            isAllowShowDialog = !disallowShowDialog,
                            reactionAchievement = achievedReaction(today).first(),
                            commentPostAchievement = achievedCommentPost(today).first(),
                            commentVoteAchievement = achievedCommentVote(today).first(),
                            levelAchievement = achievedLevel(today).first(),
                            level = levelRepository.load().first().level,
                            isLogin = yConnect.isLogin(),
                            achievedDailyAnimationDate = loadAchievedDailyAnimationDate().first()
                    )
                }
                deffer.await()
            }
        } catch (ex: java.lang.Exception) {
            // NOP
        }
        return campaign
    }

    /**
     * The set read from preferences is copied into a mutable set before the add, and entries from
     * earlier days are kept, so the stored set grows by one entry per distinct day.
     */
    override fun saveDialogShowDate(showedTime: Long) {
        val day = TimeUtil.startOfDay(showedTime)
        val showedDate = preferences.getStringSet("ap_lottery_showed_date", emptySet())
        val data = showedDate.toMutableSet()
        data.add(day.toString())
        preferences.putStringSet("ap_lottery_showed_date", data)
    }

    /**
     * Nothing here ever writes false back, so once this runs getCampaign always reports that
     * showing the dialog is not allowed.
     */
    override fun saveDisallowDialogState() {
        preferences.putBoolean("ap_lottery_disallow_show_dialog", true)
    }
}
