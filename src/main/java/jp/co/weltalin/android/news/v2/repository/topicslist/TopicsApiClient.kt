/*
 * Wraps a Retrofit service for the topic list endpoint, built with an app id and the device's
 * Bcookie (empty when none), and turns blank arguments into omitted query parameters.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import appcontext.AppContextHolder
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.v2.datasource.createHttpClient

class TopicsApiClient(
    private val service: TopicsService =
        createHttpClient(
            service = TopicsService::class.java,
            appId = "YOUR_APP_ID",
            bcookie = Bcookie.getBcookie(AppContextHolder.getContext()) ?: ""
        ),
) {
    fun load(category: String, extraId: String): Single<TopicsResponse> {
        // Empty strings become null, and Retrofit leaves null query values out of the URL.
        return service.get(
            extraId = extraId.ifEmpty { null },
            category = category.ifEmpty { null }
        )
    }

    interface TopicsService {
        @GET("v1/topicList")
        fun get(
            @Query("os_id") osId: Int = 2,
            @Query("extra_id") extraId: String? = null,
            @Query("category") category: String? = null
        ): Single<TopicsResponse>
    }
}
