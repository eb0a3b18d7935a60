package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.c_2

interface CampaignRepository2 {
    /**
     * currentTime defaults to now; pass another value to evaluate the campaign at that moment.
     */
    fun getCampaign(currentTime: Long = System.currentTimeMillis()): Campaign

    fun getCampaignUrl(): c_2<String>

    fun saveDialogShowDate(showedTime: Long = System.currentTimeMillis())

    fun saveDisallowDialogState()
}
