package jp.co.weltalin.android.news.v2.domain

/** Reads the search words of an article from the server. */
interface SearchWordRepository {
    suspend fun load(id: String): List<SearchWord>
}
