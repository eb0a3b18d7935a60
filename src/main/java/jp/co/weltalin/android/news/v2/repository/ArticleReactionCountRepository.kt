package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.ArticleReactions
import jp.co.weltalin.android.news.v2.domain.ReactionType
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Reads an article's reaction counts from v1/articleReactions (the path the vote API's
 * v1/articleReactions/vote lies under). The device's own last reaction is not part of the answer.
 */
class ArticleReactionCountRepository(
    private val service: CountApi = createHttpClient(
        CountApi::class.java,
        userAgent = UserAgent.getUserAgent(AppContextHolder.getAppContext())
    )
) {

    interface CountApi {
        @GET("v1/articleReactions")
        suspend fun get(@Query("contentId") contentId: String): Counts
    }

    data class Counts(val clearCount: Int, val newPointOfViewCount: Int, val informativeCount: Int)

    suspend fun load(contentId: String): ArticleReactions = service.get(contentId).let {
        ArticleReactions(it.clearCount, it.newPointOfViewCount, it.informativeCount, ReactionType.NONE)
    }
}
