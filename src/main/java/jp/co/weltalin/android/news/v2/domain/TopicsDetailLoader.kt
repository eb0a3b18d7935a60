package jp.co.weltalin.android.news.v2.domain

import f7.AsyncResult

interface TopicsDetailLoader {
    /**
     * Results for the id come back wrapped in an AsyncResult.
     */
    fun load(id: String): AsyncResult<TopicsDetail>
}
