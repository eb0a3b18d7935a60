package jp.co.weltalin.android.news.v2.repository.topicslist

import appcontext.AppContextHolder
import eh.f_2
import eh.t_2
import f7.u_2
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.v2.datasource.createHttpClient

/**
 * Falls back to an empty bcookie when none is available.
 */
class TopicsApiClient(
    private val service: TopicsService =
        createHttpClient(
            service = TopicsService::class.java,
            consumerKey = "YOUR_APP_ID",
            bcookie = Bcookie.getBcookie(AppContextHolder.getContext()) ?: ""
        ),
) {
    fun load(category: String, extraId: String): u_2<TopicsResponse> {
        // Empty strings are sent as null, matching the parameter defaults.
        return service.get(
            extraId = extraId.ifEmpty { null },
            category = category.ifEmpty { null }
        )
    }

    interface TopicsService {
        @f_2("v1/topicList")
        fun get(
            @t_2("os_id") osId: Int = 2,
            @t_2("extra_id") extraId: String? = null,
            @t_2("category") category: String? = null
        ): u_2<TopicsResponse>
    }
}
