package jp.co.weltalin.android.news.v2.domain

import f7.a
import f7.u

interface RecordStore {
    fun add(data: HistoryEntry): a
    fun loadLatest(count: Int): u<List<HistoryEntry>>
    fun allCount(): u<Int>
    fun deleteAll()

    companion object {
        // Cap on stored HistoryEntry records, shared by every RecordStore.
        const val MAX_RECORD_COUNT = 1000
    }
}
