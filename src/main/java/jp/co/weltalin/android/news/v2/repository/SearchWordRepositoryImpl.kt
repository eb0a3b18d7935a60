/*
 * Loads an article's search words through a Retrofit interface. Its default instance comes from
 * createHttpClient with the app's user agent. load sends the id as the contentId query and unwraps
 * the returned list.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.SearchWord
import jp.co.weltalin.android.news.v2.domain.SearchWordRepository
import retrofit2.http.GET
import retrofit2.http.Query

/** Reads an article's search words from v1/searchWords by the article's content id. */
class SearchWordRepositoryImpl(
    private val service: SearchWordApi = createHttpClient(
        SearchWordApi::class.java,
        userAgent = UserAgent.getUserAgent(AppContextHolder.getAppContext())
    )
) : SearchWordRepository {

    interface SearchWordApi {
        @GET("v1/searchWords")
        suspend fun get(@Query("contentId") contentId: String): SearchWordResponse
    }

    data class SearchWordResponse(val searchWords: List<SearchWord>?)

    /**
     * A response without searchWords yields an empty list rather than null.
     */
    override suspend fun load(id: String): List<SearchWord> = service.get(id).searchWords.orEmpty()
}
