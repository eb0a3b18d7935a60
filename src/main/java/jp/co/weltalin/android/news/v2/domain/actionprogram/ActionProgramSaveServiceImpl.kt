/*
 * Records the action program's daily achievements in one store per action, saves the dates on
 * which the daily, weekly and level-change animations were shown, moves the user level from a
 * finished week's results, and prunes old records. Each achievement save writes its store first,
 * then asks the campaign service whether today already earned that action's lottery, and grants it
 * only when it has not. updateUserLevel passes this service itself into UpdatedUserLevel and
 * LevelLotteryGrant. Every collaborator has a default, so callers and tests may pass other stores.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import io.reactivex.Completable
import jp.co.weltalin.android.news.v2.domain.ReadHistory
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievedDailyAnimationRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievedWeeklyAnimationRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementArticleReactionCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementPostCommentRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementReadArticleCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementThumbsUpCommentCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.ActionProgramUserLevelRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.RankChangeAnimationRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx2.rxCompletable
import news.ui.ext.addWeek
import java.util.Date

/**
 * アクションプログラムの達成状況を保存するサービス.
 *
 * Each action is recorded per day in its own store; a first achievement of the day also grants
 * the campaign lottery for that action. The Rx forms run the suspend form on the IO dispatcher.
 */
class ActionProgramSaveServiceImpl(
    private val readArticleRepository: ActionProgramCountedHistoryRepository = AchievementReadArticleCountRepositoryImpl(),
    private val thumbsUpRepository: ActionProgramRecordStore = AchievementThumbsUpCommentCountRepositoryImpl(),
    private val postCommentRepository: ActionProgramHistoryStore = AchievementPostCommentRepositoryImpl(),
    private val articleReactionRepository: ActionProgramHistoryRepository = AchievementArticleReactionCountRepositoryImpl(),
    private val dailyAnimationRepository: ActionProgramDateRepository = AchievedDailyAnimationRepositoryImpl(),
    private val weeklyAnimationRepository: AchievedWeeklyAnimationRepository = AchievedWeeklyAnimationRepositoryImpl(),
    private val levelChangeAnimationRepository: DateStore = RankChangeAnimationRepositoryImpl(),
    internal val userLevelRepository: AchievementStore = ActionProgramUserLevelRepositoryImpl(),
    internal val campaignService: ActionProgramCampaignService = ActionProgramCampaignServiceImpl(),
    private val readHistory: ReadHistory = ReadHistory(),
) : ActionProgramRepository2 {

    /**
     * The three animation saves only record dates; they touch no counts and grant no lottery.
     */
    override suspend fun saveDailyAnimation(date: Date) {
        dailyAnimationRepository.save(date)
    }

    override suspend fun saveWeeklyAnimation(date: Date, type: ActionType) {
        weeklyAnimationRepository.save(date, type)
    }

    override suspend fun saveLevelChangeAnimation(date: Date) {
        levelChangeAnimationRepository.save(date)
    }

    /**
     * An article already read this week marks the day achieved without adding to the count, so
     * re-reading one article does not raise the weekly total.
     */
    override suspend fun saveReadAchieved(date: Date, readId: String) {
        // Example: an article read on Monday and re-read on Thursday of the same week makes
        // isReadThisWeek true, so saveAchieved gets false and the day is marked without a new
        // count. The check reads the history as it stands at call time, so the outcome depends on
        // whether this read has already been recorded there.
        readArticleRepository.saveAchieved(date, !readHistory.isReadThisWeek(readId, date))
    }

    /**
     * rxCompletable is cold: nothing is saved until the Completable is subscribed, and each new
     * subscription saves again.
     */
    override fun saveReadAchievedRx(date: Date, readId: String): Completable =
        rxCompletable(Dispatchers.IO) { saveReadAchieved(date, readId) }

    override suspend fun saveThumbsUpAchieved(date: Date, isLogin: Boolean) {
        // The count is saved before the campaign check, so if the check or the grant fails, the
        // count stays stored. first() takes the flow's first emission, and that pair's first value
        // means "achieved today". For example, the second thumbs-up of a day sees true and grants
        // nothing. An empty flow makes first() throw.
        thumbsUpRepository.saveAchieved(date)
        if (!campaignService.achievedCommentVote(date).first().first) {
            campaignService.grantForCommentVote(isLogin, date)
        }
    }

    override fun saveThumbsUpAchievedRx(date: Date, isLogin: Boolean): Completable =
        rxCompletable(Dispatchers.IO) { saveThumbsUpAchieved(date, isLogin) }

    override suspend fun savePostCommentAchieved(date: Date, isLogin: Boolean) {
        postCommentRepository.saveAchieved(date)
        if (!campaignService.achievedCommentPost(date).first().first) {
            campaignService.grantForCommentPost(isLogin, date)
        }
    }

    /**
     * Follows the same save-then-grant-once order as the thumbs-up and comment-post saves.
     */
    override suspend fun saveArticleReactionAchieved(date: Date, isLogin: Boolean) {
        articleReactionRepository.saveAchieved(date)
        if (!campaignService.achievedReaction(date).first().first) {
            campaignService.grantForReaction(isLogin, date)
        }
    }

    /**
     * Loads the stored level once, moves it by lastWeeklyAchievement when it was stored on another
     * day (UpdatedUserLevel), then grants the level lottery (LevelLotteryGrant).
     */
    override suspend fun updateUserLevel(
        date: Date,
        lastWeeklyAchievement: ActionProgramWeeklyAchievement,
        isLogin: Boolean
    ) {
        // take(1) lets the chain finish after the first stored level, so collect() returns instead
        // of following later writes to the level store.
        LevelLotteryGrant(
            UpdatedUserLevel(userLevelRepository.load().take(1), date, lastWeeklyAchievement, this),
            this,
            isLogin,
            date
        ).collect()
    }

    override fun updateUserLevelRx(
        date: Date,
        lastWeeklyAchievement: ActionProgramWeeklyAchievement,
        isLogin: Boolean
    ): Completable = rxCompletable(Dispatchers.IO) { updateUserLevel(date, lastWeeklyAchievement, isLogin) }

    /**
     * Keeps the records of this week and last week (last week's feed the level update) and drops
     * older ones from every store.
     */
    override suspend fun deleteOldRecords(today: Date) {
        // weekStart is today moved back one week; for example, Wednesday the 17th gives Wednesday
        // the 10th. Each Recent* flow filters one store's snapshot against it. The stores are
        // loaded, filtered and written back one after another, so a failure partway leaves the
        // earlier stores pruned and the later ones untouched.
        val weekStart = today.addWeek(-1)
        readArticleRepository.update(RecentReadArticleCounts(readArticleRepository.load(), weekStart).first())
        thumbsUpRepository.update(RecentThumbsUpCounts(thumbsUpRepository.load(), weekStart).first())
        postCommentRepository.update(RecentPostCommentCounts(postCommentRepository.load(), weekStart).first())
        articleReactionRepository.update(RecentArticleReactionCounts(articleReactionRepository.load(), weekStart).first())
    }

    /**
     * Like the other Rx forms, this is cold and runs the suspend form on the IO dispatcher.
     */
    override fun deleteOldRecordsRx(today: Date): Completable =
        rxCompletable(Dispatchers.IO) { deleteOldRecords(today) }
}
