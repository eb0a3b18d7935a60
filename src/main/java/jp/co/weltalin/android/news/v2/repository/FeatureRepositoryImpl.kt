/*
 * Fetches the feature list over HTTP through a Retrofit service that returns an RxJava Single,
 * then maps the response into a FeatureListResult.
 */
package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.FeatureList
import jp.co.weltalin.android.news.v2.domain.RecentArticleLoader
import retrofit2.http.GET

class FeatureRepositoryImpl(
    private val service: FeatureService = createHttpClient(
        FeatureService::class.java, "YOUR_APP_ID"
    )
) : RecentArticleLoader {

    interface FeatureService {
        @GET("v1/feature/list")
        fun get(): io.reactivex.Single<FeatureListResponse>
    }

    override fun load(): io.reactivex.Single<FeatureList.FeatureListResult> {
        return service.get().map {
            FeatureList.FeatureListResult(
                it.totalResults ?: 0,
                it.articles?.mapIndexed { index, data ->
                    data.toArticle(index + 1)
                } ?: emptyList()
            )
        }
    }
}
