/*
 * Builds the lottery campaign state from a utility client flag, two preference entries and the
 * reaction-history repository. getCampaign only reads these values. saveDialogShowDate and
 * saveDisallowDialogState write the keys that getCampaign reads, so their effects appear in later
 * calls. Days are matched by comparing start-of-day timestamps. The campaign URL is fetched
 * separately as a one-shot flow on IO.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient
import jp.co.weltalin.android.news.v2.repository.actionprogram.ActionProgramCampaignRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.ReactionsHistoryRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 *  懸賞キャンペーン用 ServiceImpl クラス
 */
class LotteryCampaignServiceImpl(
    private val utility: UtilityClient = UtilityClient(
        AppContextHolder.context,
        null
    ),
    private val reactionsHistoryRepository: ReactionsHistoryRepository = ReactionsHistoryRepositoryImpl(),
    private val campaignRepository: CampaignRepository = ActionProgramCampaignRepositoryImpl(),
    private val preferences: Preferences = Preferences(
        AppContextHolder.context,
        PreferenceNames.lotteryPaypayCampaignName
    ),
) : CampaignRepository2 {

    /**
     * キャンペーンの状態を判定する
     *
     * return キャンペーン実施中か, 今日ダイアログを表示済みか, ダイアログを表示できるか,
     * 今日リアクションを取得しているか
     */
    override fun getCampaign(currentTime: Long): Campaign {
        // A missing campaign from the utility client counts as not running.
        val isLotteryCampaign = utility.getCampaign()?.isLotteryCampaign ?: false

        val disallowShowDialog =
            preferences.getBoolean("lottery_disallow_show_dialog", false)

        val lotteryShowedDateSet = preferences.getStringSet(
            "lottery_showed_date",
            setOf(),
        )

        val todayTimestamp = TimeUtil.startOfDay(currentTime)
        // Dates are stored as start-of-day timestamp strings, so any show time on the same day
        // matches the same entry.
        val hasAlreadyShownToday = lotteryShowedDateSet.contains(todayTimestamp.toString())

        // This is true only if the repository's value equals today's start-of-day timestamp
        // exactly.
        val hasLoadedHistoryToday = reactionsHistoryRepository.load() == todayTimestamp

        return Campaign.Lottery(
            isProgressCampaign = isLotteryCampaign,
            hasAlreadyShownToday = hasAlreadyShownToday,
            canShowDialog = !disallowShowDialog,
            hasLotteriesToday = hasLoadedHistoryToday,
        )
    }

    override fun getCampaignUrl(): Flow<String> {
        return flow {
            // A null URL is emitted as an empty string instead of null.
            emit(campaignRepository.getCampaignUrl("newsapp202109").orEmpty())
        }.flowOn(Dispatchers.IO)
    }

    override fun saveDialogShowDate(showedTime: Long) {
        val today = TimeUtil.startOfDay(showedTime).toString()
        val alreadyShownList = preferences.getStringSet(
            "lottery_showed_date",
            setOf(),
        )
        // The set is copied before adding, so the set returned by preferences is not changed in
        // place. Adding a day that is already stored leaves the set the same.
        alreadyShownList.toMutableSet().apply {
            add(today)
        }.let {
            preferences.putStringSet(
                "lottery_showed_date", it
            )
        }
    }

    override fun saveDisallowDialogState() {
        // Nothing in this class resets this key, so after this call canShowDialog stays false.
        preferences.putBoolean("lottery_disallow_show_dialog", true)
    }
}
