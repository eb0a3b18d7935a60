package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/** The topics the user missed while away (v1/missedTopics). */
interface TopicsRepository2 {
    fun get(): Single<List<MissedTopics>>
}
