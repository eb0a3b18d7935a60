/*
 * Declares a source that loads the CampaignState once, as a Single.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface CampaignStateSource {
    fun load(): Single<CampaignState>
}
