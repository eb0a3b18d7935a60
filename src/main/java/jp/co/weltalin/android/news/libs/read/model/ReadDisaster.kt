package jp.co.weltalin.android.news.libs.read.model

import android.content.Context
import jp.co.weltalin.android.news.libs.db.ReadDisasterTable

/**
 * Read state of disaster reports, kept in the read-disaster table by report id.
 */
object ReadDisaster {

    /** Marks the report as read; saving an id that is already stored keeps one row. */
    @JvmStatic
    fun markRead(context: Context, disasterId: Int) {
        ReadDisasterTable(context).saveDisaster(disasterId)
    }
}
