package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface TopicsDetailLoader {
    /**
     * Results for the id come back wrapped in an Single.
     */
    fun load(id: String): Single<TopicsDetail>
}
