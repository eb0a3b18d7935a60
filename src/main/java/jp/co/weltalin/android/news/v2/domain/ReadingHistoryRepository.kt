package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * 閲覧履歴データベースへのアクセス. The writes run on the caller's thread.
 */
interface ReadingHistoryRepository {
    /** Every stored entry, in no particular order. */
    fun load(): Single<List<HistoryEntry>>

    fun setRead(data: HistoryEntry)

    fun delete(list: List<HistoryEntry>)

    fun deleteAll()
}
