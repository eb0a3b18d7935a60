package jp.co.weltalin.android.news.libs.read.model

import android.content.Context
import jp.co.weltalin.android.news.libs.db.ReadFollowUpListTable

/**
 * Last access of follow-up stories, kept in the read follow-up table by follow-up id.
 */
object ReadFollowUpList {

    /** The stored access time of [followUpId] in seconds, or 0 when it was never read. */
    @JvmStatic
    fun getReadTime(context: Context, followUpId: String): Long {
        return ReadFollowUpListTable(context).getAccessTime(followUpId)
    }

    /**
     * Records an access of [followUpId] now. [updateTimeMillis] is the story's last update time;
     * 0 keeps the update time already stored for it.
     */
    @JvmStatic
    fun saveReadTime(context: Context, followUpId: String, updateTimeMillis: Long): Boolean {
        return ReadFollowUpListTable(context).recordAccess(followUpId, updateTimeMillis)
    }
}
