/*
 * Keeps the user's reading history in the OrmLite table mapped by HistoryEntry, fetching the DAO
 * from the shared DatabaseHelper on each access. load wraps the full-table read in a Single, so
 * the query runs on subscription and its errors go to the subscriber. Writes run at once on the
 * calling thread and log an SQLException instead of throwing it.
 */
package jp.co.weltalin.android.news.v2.repository

import android.content.Context
import appcontext.AppContextHolder
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import fa.DatabaseHelper
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.tools.NewsLog
import jp.co.weltalin.android.news.v2.domain.HistoryEntry
import jp.co.weltalin.android.news.v2.domain.ReadingHistoryRepository
import java.sql.SQLException

/**
 * 閲覧履歴を DB (reading_history テーブル) に保存する実装. A failed load is an error of the
 * Single; failed writes are logged and dropped.
 */
class ReadingHistoryRepositoryImpl(
    private val context: Context = AppContextHolder.getContext()
) : ReadingHistoryRepository {

    private val dao: Dao<HistoryEntry, Long>
        get() = DatabaseHelper.getInstance(context).getDao(HistoryEntry::class.java)

    override fun load(): Single<List<HistoryEntry>> = Single.fromCallable { dao.queryForAll() }

    override fun setRead(data: HistoryEntry) {
        try {
            dao.create(data)
        } catch (e: SQLException) {
            NewsLog.logException(e)
        }
    }

    override fun delete(list: List<HistoryEntry>) {
        // An empty list returns before any DAO lookup or database call.
        if (list.isEmpty()) return
        try {
            dao.delete(list)
        } catch (e: SQLException) {
            NewsLog.logException(e)
        }
    }

    override fun deleteAll() {
        try {
            // clearTable empties the whole table through the connection source in one statement,
            // instead of deleting entries through the DAO.
            TableUtils.clearTable(DatabaseHelper.getInstance(context).connectionSource, HistoryEntry::class.java)
        } catch (e: SQLException) {
            NewsLog.logException(e)
        }
    }
}
