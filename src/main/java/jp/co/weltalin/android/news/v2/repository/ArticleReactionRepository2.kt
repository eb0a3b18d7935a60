/*
 * Sends and withdraws article reactions over HTTP by turning an access token into a Retrofit
 * client, then issuing a PUT or a DELETE on the same vote endpoint. Each call chains the token
 * Single, client creation and the request, so nothing is sent until the returned Completable is
 * subscribed. A failure at any step ends that Completable with an error.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Completable
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.ReactionRepository
import jp.co.weltalin.android.news.v2.domain.YConnect

/**
 * Both constructor parameters have defaults so tests or callers can inject their own; a supplied
 * service never uses accessToken, because only the default service reads it.
 */
class ArticleReactionRepository2(
    private val accessToken: Single<String> = YConnect.accessToken(),
    private val service: Single<ReactionService> = accessToken.map {
        /**
         * This mapping runs again for every subscription, so each vote or cancel builds a new
         * client with the token emitted at that moment.
         */
        val userAgent = UserAgent.getUserAgent(AppContextHolder.getAppContext())
        val bcookie = Bcookie.getBcookie(AppContextHolder.getAppContext()) ?: ""
        createHttpClient(
            ReactionService::class.java,
            accessToken = it,
            bcookie = bcookie,
            userAgent = userAgent
        )
    },
) : ReactionRepository {

    override fun vote(
        contentId: String,
        mediaId: String,
        reactionType: String,
        serviceId: String
    ): Completable = service.flatMapCompletable {
        // os is not passed here, so the interface default is what the server receives.
        it.vote(
            contentId = contentId,
            mediaId = mediaId,
            type = reactionType,
            serviceId = serviceId,
        )
    }

    override fun cancel(
        contentId: String,
        mediaId: String,
        reactionType: String,
        serviceId: String
    ): Completable = service.flatMapCompletable {
        it.cancel(
            contentId = contentId,
            mediaId = mediaId,
            type = reactionType,
            serviceId = serviceId,
        )
    }

    interface ReactionService {
        /**
         * Vote and cancel differ only in HTTP method; every field travels as a query parameter.
         */
        @PUT("v1/articleReactions/vote")
        fun vote(
            @Query("contentId") contentId: String,
            @Query("os") os: String = "android",
            @Query("mediaId") mediaId: String,
            @Query("type") type: String,
            @Query("serviceId") serviceId: String,
        ): Completable

        @DELETE("v1/articleReactions/vote")
        fun cancel(
            @Query("contentId") contentId: String,
            @Query("os") os: String = "android",
            @Query("mediaId") mediaId: String,
            @Query("type") type: String,
            @Query("serviceId") serviceId: String,
        ): Completable
    }
}
