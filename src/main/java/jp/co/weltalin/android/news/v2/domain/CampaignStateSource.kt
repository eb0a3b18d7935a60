package jp.co.weltalin.android.news.v2.domain

import f7.u_2

interface CampaignStateSource {
    fun load(): u_2<CampaignState>
}
