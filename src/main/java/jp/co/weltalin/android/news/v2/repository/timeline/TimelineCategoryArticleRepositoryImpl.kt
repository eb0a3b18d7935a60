/*
 * Fetches timeline article pages through a Retrofit service, either by category or by prefecture
 * JIS code, and turns each response into a pair of request metadata and the article list. Both
 * routes take the same paging query parameters (start, results, created_time). The service
 * defaults to one built by createHttpClient but can be passed in.
 */
package jp.co.weltalin.android.news.v2.repository.timeline

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.top.TimelineArticleRequestData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticle
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticleRepository
import jp.co.weltalin.android.news.v2.repository.TimelineArticleResponse

class TimelineCategoryArticleRepositoryImpl(
    val service: TimelineArticleService = createHttpClient(TimelineArticleService::class.java),
) : TimelineCategoryArticleRepository {

    /**
     * Both converters read the same response, so first holds the request data and second the
     * articles. Retrofit suspend calls throw on non-2xx status or network failure, and the
     * exception reaches the caller.
     */
    override suspend fun load(category: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>> =
        service.load(category, start, results, createdTime).let { response ->
            TimelineArticleResponse.toTimelineArticleRequestData(response) to TimelineArticleResponse.toTimelineCategoryArticle(response)
        }

    /**
     * For example, jisCode "13", start 0, results 20 and createdTime t request
     * v2/articleList/area/13/public?start=0&results=20&created_time=t.
     */
    override suspend fun loadPrefecture(jisCode: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>> =
        service.loadPrefecture(jisCode, start, results, createdTime).let { response ->
            TimelineArticleResponse.toTimelineArticleRequestData(response) to TimelineArticleResponse.toTimelineCategoryArticle(response)
        }

    interface TimelineArticleService {
        /**
         * Retrofit URL-encodes the category before putting it into the path.
         */
        @GET("v2/articleList/{category}/public")
        suspend fun load(
            @Path("category") category: String,
            @Query("start") start: Int,
            @Query("results") results: Int,
            @Query("created_time") createdTime: Long,
        ): TimelineArticleResponse

        @GET("v2/articleList/area/{jis_code}/public")
        suspend fun loadPrefecture(
            @Path("jis_code") jisCode: String,
            @Query("start") start: Int,
            @Query("results") results: Int,
            @Query("created_time") createdTime: Long,
        ): TimelineArticleResponse
    }
}
