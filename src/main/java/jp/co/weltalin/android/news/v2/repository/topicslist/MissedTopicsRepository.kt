/*
 * Fetches missed topics from a remote endpoint and converts them to domain items, so callers of
 * get() receive either the converted list or a one-element failure list rather than an error.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import retrofit2.http.GET
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.MissedTopics
import jp.co.weltalin.android.news.v2.domain.TopicsRepository2

/**
 * Passing another MissedTopicsService replaces the default HTTP client built here.
 */
class MissedTopicsRepository(
    private val service: MissedTopicsService =
        createHttpClient(MissedTopicsService::class.java, "YOUR_APP_ID")
) : TopicsRepository2 {

    override fun get(): Single<List<MissedTopics>> {
        // Maps the response to domain items; on error emits a single failure entry instead.
        return service.get()
                .map { MissedTopicsResponse.toMissedTopics(it) }
                .onErrorReturnItem(listOf(MissedTopics.Failure))
    }

    interface MissedTopicsService {
        @GET("v1/missedTopics")
        fun get(): Single<MissedTopicsResponse>
    }
}
