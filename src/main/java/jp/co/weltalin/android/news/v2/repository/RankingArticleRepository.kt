/*
 * Fetches the comment ranking for a category over HTTP, using Retrofit and RxJava, and maps each
 * article in the response to a domain RankingArticle. The service is built by createHttpClient
 * unless one is passed to the constructor.
 */
package jp.co.weltalin.android.news.v2.repository

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.RankingArticle
import jp.co.weltalin.android.news.v2.domain.RankingArticleSource

class RankingArticleRepository(
    private val service: RankingService = createHttpClient(
        RankingService::class.java,
        "YOUR_APP_ID"
    )
) : RankingArticleSource {
    interface RankingService {
        @GET("v1/ranking/comment")
        fun get(
            @Query("category") category: String
        ): Single<RankingResponse>
    }

    override fun load(category: String): Single<List<RankingArticle>> {
        // Request errors reach the subscriber unchanged, and only successful responses are mapped.
        return service.get(category).map { response ->
            response.articles.map { it.toArticle() }
        }
    }
}
