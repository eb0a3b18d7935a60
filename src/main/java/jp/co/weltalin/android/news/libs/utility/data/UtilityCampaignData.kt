package jp.co.weltalin.android.news.libs.utility.data

import g6.c_2

/**
 * @property isLotteryCampaign 抽選キャンペーン期間かどうか
 * @property isElectionPeriod 選挙期間かどうか
 */
class UtilityCampaignData {
    /**
     * The annotation value is the key this field is read under; the nullable type admits a missing
     * or null value.
     */
    @c_2("point202203")
    val isLotteryCampaign: Boolean? = false

    /**
     * Initialized from isLotteryCampaign, so it must stay declared after that property.
     */
    @c_2("electionCommentWarning")
    val isElectionPeriod: Boolean? = isLotteryCampaign
}
