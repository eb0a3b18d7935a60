/*
 * Fetches a topic's detail over HTTP and turns it into the domain TopicsDetail. load passes the id
 * and source to the Retrofit service, leaving os_id at its default of 2, then maps the single
 * response with toTopicsDetail.
 */
package jp.co.weltalin.android.news.v2.repository

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.TopicsDetailRepository

class TopicDetailRepositoryImpl(
    private val service: TopicDetailService = createHttpClient(
        TopicDetailService::class.java,
        "YOUR_APP_ID"
    )
) : TopicsDetailRepository {
    /**
     * Retrofit builds the implementation of this interface; each Single emits one parsed response
     * or an error.
     */
    interface TopicDetailService {
        /**
         * Retrofit leaves a query parameter out when its value is null, so a null source is not
         * sent.
         */
        @GET("v1/topicDetail")
        fun get(
            @Query("os_id") osId: Int = 2,
            @Query("id") id: String,
            @Query("source") source: String?
        ): Single<TopicDetailResponse>
    }

    /**
     * サーバーからデータを取得するメソッド
     * @param id: トピックのID
     * @param source: リクエストに付与する source の値
     */
    override fun load(id: String, source: String?): Single<TopicsDetail> =
        service.get(
            id = id,
            source = source
        ).map { it.toTopicsDetail() }
}
