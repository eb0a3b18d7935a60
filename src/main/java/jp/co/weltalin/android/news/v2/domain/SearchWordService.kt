package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.Flow

/** The search words of an article. */
interface SearchWordService {
    suspend fun load(id: String): Flow<List<SearchWord>>
}
