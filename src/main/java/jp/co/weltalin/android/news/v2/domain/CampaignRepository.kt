package jp.co.weltalin.android.news.v2.domain

/**
 * Campaign data held on the server.
 */
interface CampaignRepository {
    /**
     * actionKey に対応したキャンペーンの url を返す. 該当がなければ null.
     */
    suspend fun getCampaignUrl(actionKey: String): String?
}
