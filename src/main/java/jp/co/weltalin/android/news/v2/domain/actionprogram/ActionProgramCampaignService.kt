package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import jp.co.weltalin.android.news.v2.domain.CampaignRepository2
import kotlinx.coroutines.flow.Flow

/**
 * The campaign tied to the action program: which actions earned a lottery entry in the current
 * period, and granting those entries.
 */
interface ActionProgramCampaignService : CampaignRepository2 {

    fun isCampaignPeriod(): Boolean

    /** (achieved today, date last achieved) */
    fun achievedReaction(today: Date): Flow<Pair<Boolean, Date?>>

    suspend fun grantForReaction(isLogin: Boolean, today: Date)

    fun achievedCommentVote(today: Date): Flow<Pair<Boolean, Date?>>

    suspend fun grantForCommentVote(isLogin: Boolean, today: Date)

    fun achievedCommentPost(today: Date): Flow<Pair<Boolean, Date?>>

    suspend fun grantForCommentPost(isLogin: Boolean, today: Date)

    /** (achieved this month, date last achieved) */
    fun achievedLevel(today: Date): Flow<Pair<Boolean, Date?>>

    suspend fun grantForLevel(isLogin: Boolean, level: ActionProgramLevel, today: Date)

    suspend fun saveAchievedDailyAnimationDate(date: Date)
}
