/*
 * Loads the article for a service code and content id through ArticleService, then returns the
 * result of two further chained calls.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

class ArticleRelatedListLoader(
    private val articleService: ArticleService = DefaultArticleService()
) : RelatedListLoader {

    override fun load(
        serviceCode: String,
        contentId: String
    ): Single<List<RelatedListItem>> {
        return articleService
            .load(serviceCode, contentId)
            .C()
            .O()
    }
}
