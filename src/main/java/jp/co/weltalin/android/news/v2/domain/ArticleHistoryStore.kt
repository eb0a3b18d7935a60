/*
 * Contract for article history: fetch returns entries as a Single, while save, delete and the
 * registration check are suspend calls.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

interface ArticleHistoryStore {
    fun fetch(): Single<List<ArticleHistoryEntry>>
    suspend fun save(article: ArticleHistoryEntry)
    suspend fun isRegistered(article: ArticleHistoryEntry): Flow<Boolean>
    suspend fun delete(article: ArticleHistoryEntry)

    companion object {
        // Cap on history entries; this interface does not enforce it itself.
        const val MAX_RECORD_COUNT: Int = 100
    }
}
