/*
 * Loads one article's detail through the DeepLink HTTP API and turns the reply into the domain's
 * ArticleDetail2. load maps its Kotlin arguments onto the query parameters of DeepLinkService.get,
 * then converts the response with toArticleDetail inside the same Single, so network and
 * conversion errors both reach the subscriber.
 */
package jp.co.weltalin.android.news.v2.repository

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2
import jp.co.weltalin.android.news.v2.domain.DeepLinkRepository
import retrofit2.http.GET
import retrofit2.http.Query

class DeepLinkRepositoryImpl(
    private val service: DeepLinkService = createHttpClient(
        DeepLinkService::class.java,
        "YOUR_APP_ID"
    )
) : DeepLinkRepository {

    /**
     * Null query values are not sent, so an empty service code, an unknown domestic flag and a
     * missing source leave their parameters out.
     */
    interface DeepLinkService {
        /**
         * os_id takes its default of 2 on every call, since load never passes osId.
         */
        @GET("v1/deepLink")
        fun get(
            @Query("os_id") osId: Int = 2,
            @Query("service_code") serviceCode: String?,
            @Query("id") id: String,
            @Query("source") source: String?,
            @Query("domestic") domestic: Int?,
            @Query("font_size") fontSize: String
        ): Single<DeepLinkResponse>
    }

    /**
     * Example: serviceCode "" becomes null and is dropped from the query; isDomestic true sends
     * domestic=1, false sends 0, and null omits the parameter.
     */
    override fun load(
        serviceCode: String,
        articleId: String,
        source: String?,
        isDomestic: Boolean?,
        fontSize: String
    ): Single<ArticleDetail2> =
        service.get(
            serviceCode = serviceCode.ifEmpty { null },
            id = articleId,
            source = source,
            domestic = isDomestic?.let { if (it) 1 else 0 },
            fontSize = fontSize
        ).map { it.toArticleDetail() }
}
