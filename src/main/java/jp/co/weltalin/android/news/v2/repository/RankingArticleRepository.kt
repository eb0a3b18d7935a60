package jp.co.weltalin.android.news.v2.repository

import eh.f
import eh.t
import f7.u
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.RankingArticle
import jp.co.weltalin.android.news.v2.domain.RankingArticleSource

class RankingArticleRepository(
    private val service: RankingService = createHttpClient(
        RankingService::class.java,
        "YOUR_APP_ID"
    )
) : RankingArticleSource {
    /**
     * The category value is sent under the name "category" on the v1/ranking/comment path.
     */
    interface RankingService {
        @f("v1/ranking/comment")
        fun get(
            @t("category") category: String
        ): u<RankingResponse>
    }

    override fun load(category: String): u<List<RankingArticle>> {
        // Each response article becomes one RankingArticle, keeping the response order.
        return service.get(category).s { response ->
            response.articles.map { it.toArticle() }
        }
    }
}
