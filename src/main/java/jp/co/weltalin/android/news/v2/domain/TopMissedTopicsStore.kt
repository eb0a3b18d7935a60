/*
 * Store for missed topics: save keeps items, get loads them as a Single for a pattern, and
 * getFromLocal reads stored ones directly.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.domain.config.TopMissedTopics

interface TopMissedTopicsStore {

    companion object {
        // 表示の制御時間 3時間 (ms)
        const val ELAPSED_TIME = 3 * 60 * 60 * 1000L
    }

    fun save(list: List<MissedTopic.Item>)
    fun missedTopicsDisplayTimePassed(): Boolean
    fun get(missedTopicsPattern: TopMissedTopics.Pattern): Single<List<MissedTopic>>
    fun getFromLocal(missedTopicsPattern: TopMissedTopics.Pattern): List<MissedTopic.Item>
}
