/*
 * Declares a store of HistoryEntry records with Rx-based add, count and bounded loading, plus a
 * synchronous deleteAll.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Completable
import io.reactivex.Single

interface RecordStore {
    fun add(data: HistoryEntry): Completable
    fun loadLatest(count: Int): Single<List<HistoryEntry>>
    fun allCount(): Single<Int>
    fun deleteAll()

    companion object {
        const val MAX_RECORD_COUNT = 1000
    }
}
