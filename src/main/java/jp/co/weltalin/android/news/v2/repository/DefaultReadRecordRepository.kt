/*
 * Keeps which articles the user has read in the OrmLite read_article table, keyed by read id, and
 * answers whether an id was read at all or since the start of the current week. Each method
 * fetches the DAO from the shared DatabaseHelper and catches SQLException itself, logging it
 * instead of passing it to the caller. deleteOldRecord trims the table to a cap, dropping the rows
 * with the oldest read times first.
 */
package jp.co.weltalin.android.news.v2.repository

import android.content.Context
import appcontext.AppContextHolder
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import fa.DatabaseHelper
import jp.co.weltalin.android.news.libs.tools.NewsLog
import jp.co.weltalin.android.news.v2.domain.ReadRecordRepository
import news.ui.ext.startOfWeek
import java.sql.SQLException
import java.util.Date

/**
 * 既読記録を DB (read_article テーブル) に保存する実装.
 *
 * A failed query counts as not read; failed writes are logged and dropped.
 */
class DefaultReadRecordRepository(
    private val context: Context = AppContextHolder.getContext()
) : ReadRecordRepository {

    /**
     * The DAO is looked up on every access rather than kept in a field.
     */
    private val dao: Dao<ReadArticleData, String>
        get() = DatabaseHelper.getInstance(context).getDao(ReadArticleData::class.java)

    override fun setRead(readId: String, serviceCode: String?, url: String?) {
        try {
            // createOrUpdate replaces the row of an existing read id, so reading an article again
            // only moves its read time to now.
            dao.createOrUpdate(ReadArticleData(readId, serviceCode, url, System.currentTimeMillis()))
        } catch (e: SQLException) {
            NewsLog.logException(e)
        }
    }

    override fun deleteOldRecord(maxRecordCount: Int) {
        try {
            // One lookup serves the count, the query and the delete.
            val dao = dao
            val total = dao.countOf()
            // Example: a cap of 100 with 130 rows selects and deletes the 30 oldest; at 100 rows
            // or fewer nothing is removed.
            if (total <= maxRecordCount) return
            // The oldest rows beyond the cap, by read time.
            val oldest = dao.queryBuilder()
                .orderBy(ReadArticleData.COLUMN_READ_TIME, true)
                .limit(total - maxRecordCount)
                .query()
            dao.delete(oldest)
        } catch (e: SQLException) {
            NewsLog.logException(e)
        }
    }

    override fun isRead(readId: String): Boolean = try {
        dao.idExists(readId)
    } catch (e: SQLException) {
        NewsLog.logException(e)
        false
    }

    /**
     * Counts rows with this id whose read time, in epoch milliseconds, is at or after the instant
     * today.startOfWeek() returns; SelectArg binds both values as parameters.
     */
    override fun isReadThisWeek(readId: String, today: Date): Boolean = try {
        val builder = dao.queryBuilder()
        builder.where()
            .eq(ReadArticleData.COLUMN_READ_ID, SelectArg(readId))
            .and()
            .ge(ReadArticleData.COLUMN_READ_TIME, SelectArg(today.startOfWeek().time))
        builder.countOf() > 0
    } catch (e: SQLException) {
        NewsLog.logException(e)
        false
    }

    /**
     * Newest first, at most count rows; a failed query gives an empty list.
     */
    override fun loadLatestInternals(count: Int): List<ReadArticleData> = try {
        dao.queryBuilder()
            .orderBy(ReadArticleData.COLUMN_READ_TIME, false)
            .limit(count.toLong())
            .query()
    } catch (e: SQLException) {
        NewsLog.logException(e)
        emptyList()
    }
}
