/*
 * Maps the repository's latest read follow-up entries to their ids, keeping the repository's order
 * and number of entries.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.ReadFollowUpListRepository

class ReadFollowUpIdLoader(
    private val repository: ReadFollowUpRepository = ReadFollowUpListRepository()
) {
    fun loadLatestReadId(count: Int): List<String> = repository
        .loadLatestRead(count)
        .map { it.id }
}
