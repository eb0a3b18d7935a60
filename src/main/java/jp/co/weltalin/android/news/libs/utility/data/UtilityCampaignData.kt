/*
 * Holds two nullable campaign flags that Gson reads from the keys point202203 and
 * electionCommentWarning, both initialised to false.
 */
package jp.co.weltalin.android.news.libs.utility.data

import com.google.gson.annotations.SerializedName

/**
 * @property isLotteryCampaign 抽選キャンペーン期間かどうか
 * @property isElectionPeriod 選挙期間かどうか
 */
class UtilityCampaignData {
    @SerializedName("point202203")
    val isLotteryCampaign: Boolean? = false

    @SerializedName("electionCommentWarning")
    val isElectionPeriod: Boolean? = isLotteryCampaign
}
