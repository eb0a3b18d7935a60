package jp.co.weltalin.android.news.v2.domain

import f7.u_2

interface RecentArticleLoader {
    fun load(): u_2<FeatureList.FeatureListResult>
}
