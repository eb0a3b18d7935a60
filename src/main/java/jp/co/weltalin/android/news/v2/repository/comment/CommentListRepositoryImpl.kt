/*
 * Fetches one page of comments for a content ID as an RxJava Single. Each load asks clientFactory
 * for a client Single, which by default first gets an access token and then builds the client with
 * the app ID, cookie and user agent. Once the client is emitted, the login state of yConnect
 * decides between the authenticated and public endpoints.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import androidx.annotation.VisibleForTesting
import appcontext.getAppContext
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.YConnectSession
import jp.co.weltalin.android.news.v2.domain.comment.CommentListRepository
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The default factory builds a new client on every call, and sends an empty string as the cookie
 * when Bcookie returns null.
 */
class CommentListRepositoryImpl(
    val clientFactory: () -> Single<CommentListApi> = {

        YConnect.accessToken().map { accessToken ->
            createHttpClient(
                CommentListApi::class.java,
                appId = "YOUR_APP_ID",
                accessToken = accessToken,
                bcookie = Bcookie.getBcookie(getAppContext()) ?: "",
                userAgent = UserAgent.getUserAgent(getAppContext())
            )
        }

    },

    val yConnect: YConnectSession = YConnect

) : CommentListRepository {

    // Both endpoints take the same query parameters, and os defaults to "android" unless a caller
    // passes another value.
    @VisibleForTesting
    interface CommentListApi {

        @GET("v3/commentList")
        fun commentList(
            @Query("contentId") contentId: String,
            @Query("os") os: String = "android",
            @Query("sort") sort: String,
            @Query("start") start: String,
            @Query("results") results: String
        ): Single<CommentListResponseData>

        @GET("v3/commentList/public")
        fun commentListPublic(
            @Query("contentId") contentId: String,
            @Query("os") os: String = "android",
            @Query("sort") sort: String,
            @Query("start") start: String,
            @Query("results") results: String
        ): Single<CommentListResponseData>

    }



    // start and number are sent as decimal strings, so start 20 with number 10 gives start=20 and
    // results=10.
    override fun load(
        contentId: String,
        number: Int,
        start: Int,
        sort: CommentSort
    ): Single<CommentListResponseData> {
        // If the client Single fails, for example while getting the token, flatMap passes the
        // error on and neither endpoint is called.
        val service = clientFactory.invoke()
        // Only SCORE maps to the NEW_SCORE parameter, and every other CommentSort value is sent as
        // NEW_NEWEST.
        val sortParam = (if (sort == CommentSort.SCORE) CommentSort.NEW_SCORE else CommentSort.NEW_NEWEST).param
        // isLogin is checked inside flatMap, so it is read only when the client is emitted and not
        // when load is called.
        return service.flatMap {
            // Logged-in users use the authenticated endpoint, others the public one
            if(yConnect.isLogin()) {
                it.commentList(
                    contentId,
                    start = start.toString(),
                    results = number.toString(),
                    sort = sortParam
                )
            } else {
                it.commentListPublic(
                    contentId,
                    start = start.toString(),
                    results = number.toString(),
                    sort = sortParam
                )
            }
        }
    }
}
