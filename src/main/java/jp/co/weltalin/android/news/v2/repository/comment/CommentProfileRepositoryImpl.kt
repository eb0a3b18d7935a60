/*
 * Loads a commenter profile from the commentProfile endpoint and turns the response into a
 * CommentProfile. load reuses the client built once at construction, with no access token.
 * loadLogined builds a fresh client on each call with a token fetched asynchronously. Both paths
 * send the request through the same convert step.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.datasource.createHttpClientAsync
import jp.co.weltalin.android.news.v2.domain.CommentProfile
import jp.co.weltalin.android.news.v2.domain.ProfileLoader
import jp.co.weltalin.android.news.v2.domain.YConnect
import retrofit2.http.GET
import retrofit2.http.Query

class CommentProfileRepositoryImpl(
    private val service: CommentProfileApi = createHttpClient(
        CommentProfileApi::class.java,
        appId = "YOUR_APP_ID"
    )
) : ProfileLoader {

    interface CommentProfileApi {

        /**
         * The Kotlin parameter named userId is bound to the os query key and defaults to
         * "android".
         */
        @GET("v2/commentProfile")
        suspend fun get(
            @Query("type") type: String,
            @Query("os") userId: String = "android"
        ): CommentProfileResponse

    }

    /**
     * Null response fields become "", 0 or false, so CommentProfile always receives non-null
     * values.
     */
    private fun convert(responseData: CommentProfileResponse) = CommentProfile(
        responseData.userId ?: "",
        responseData.iconUrl ?: "",
        responseData.name ?: "",
        responseData.description ?: "",
        responseData.postedCount ?: 0,
        responseData.isCommentator ?: false,
        responseData.hasAlert ?: false
    )

    override suspend fun load(type: String): CommentProfile =
        convert(service.get(type))

    /**
     * Suspends first for the token, then for the client, then for the request, in that order.
     */
    override suspend fun loadLogined(type: String): CommentProfile =
        convert(
            createHttpClientAsync(
                CommentProfileApi::class.java,
                accessToken = YConnect.accessTokenAsync()
            ).await().get(type)
        )
}
