package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.ReadArticleData
import java.util.Date

/**
 * 既読記録の保存先.
 */
interface ReadRecordRepository {
    /** Marks readId read now (a second read moves its time forward). */
    fun setRead(readId: String, serviceCode: String?, url: String?)

    /** Keeps the newest maxRecordCount records and deletes the rest. */
    fun deleteOldRecord(maxRecordCount: Int)

    fun isRead(readId: String): Boolean

    /** True when readId was read on or after the start (Monday) of today's week. */
    fun isReadThisWeek(readId: String, today: Date): Boolean

    /** The newest count records, newest first. */
    fun loadLatestInternals(count: Int): List<ReadArticleData>
}
