/*
 * Declares synchronous loading of the latest read follow-up list data for a count.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.read.data.ReadFollowUpListData

interface ReadFollowUpRepository {
    fun loadLatestRead(count: Int): List<ReadFollowUpListData>
}
