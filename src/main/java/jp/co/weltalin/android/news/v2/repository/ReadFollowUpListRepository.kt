/*
 * Reads the most recently accessed follow-up entries from a local database table, which is opened
 * with the application context when the repository is constructed.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.db.ReadFollowUpListTable
import jp.co.weltalin.android.news.libs.read.data.ReadFollowUpListData
import jp.co.weltalin.android.news.v2.domain.ReadFollowUpRepository

class ReadFollowUpListRepository() : ReadFollowUpRepository {
    private val readTable: ReadFollowUpListTable = ReadFollowUpListTable(AppContextHolder.getContext())

    override fun loadLatestRead(count: Int): List<ReadFollowUpListData> {
        return readTable.getRecentAccessList(count.toLong())
    }
}
