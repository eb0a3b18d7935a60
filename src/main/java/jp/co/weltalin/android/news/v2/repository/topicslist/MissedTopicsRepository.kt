package jp.co.weltalin.android.news.v2.repository.topicslist

import eh.f
import f7.u
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.MissedTopics
import jp.co.weltalin.android.news.v2.domain.TopicsRepository2

/**
 * Callers may pass their own service; the default builds one from MissedTopicsService.
 */
class MissedTopicsRepository(
    private val service: MissedTopicsService =
        createHttpClient(MissedTopicsService::class.java, "YOUR_APP_ID")
) : TopicsRepository2 {

    override fun get(): u<List<MissedTopics>> {
        // Maps the response to domain items; on error emits a single failure entry instead.
        return service.get()
                .s { MissedTopicsResponse.toMissedTopics(it) }
                .v(listOf(MissedTopics.Failure))
    }

    /**
     * get() requests v1/missedTopics, the only endpoint this repository uses.
     */
    interface MissedTopicsService {
        @f("v1/missedTopics")
        fun get(): u<MissedTopicsResponse>
    }
}
