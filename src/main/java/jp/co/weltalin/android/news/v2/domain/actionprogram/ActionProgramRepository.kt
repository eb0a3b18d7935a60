/*
 * Extends CampaignRepository and redeclares getCampaignUrl, which may return null for an
 * actionKey. It adds per-key date persistence, a date Flow that can emit null, and a suspend call
 * that grants lottery entry for an action.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import jp.co.weltalin.android.news.v2.domain.CampaignRepository
import kotlinx.coroutines.flow.Flow

interface ActionProgramRepository : CampaignRepository {
    /**
     * actionKeyに対応したurlを返す。
     */
    override suspend fun getCampaignUrl(actionKey: String): String?

    /**
     * ActionProgramの日付を保存する。
     */
    suspend fun saveActionDate(actionKey: String, date: Date)

    /**
     * ActionProgramの日付を読み込む。
     */
    fun loadActionDate(actionKey: String): Flow<Date?>

    /**
     * 抽選の権利を付与する。
     */
    suspend fun grantLottery(action: String)
}
