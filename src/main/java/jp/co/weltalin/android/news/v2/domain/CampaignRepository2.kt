/*
 * Declares campaign access: the campaign at a time, a stream of campaign URLs, and records of
 * dialog showing and refusal.
 */
package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.Flow

interface CampaignRepository2 {
    fun getCampaign(currentTime: Long = System.currentTimeMillis()): Campaign

    fun getCampaignUrl(): Flow<String>

    fun saveDialogShowDate(showedTime: Long = System.currentTimeMillis())

    fun saveDisallowDialogState()
}
