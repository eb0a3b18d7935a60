package jp.co.weltalin.android.news.v2.domain

import f7.u_2

class ArticleRelatedListLoader(
    private val articleService: ArticleService = DefaultArticleService()
) : RelatedListLoader {

    override fun load(
        serviceCode: String,
        contentId: String
    ): u_2<List<RelatedListItem>> {
        return articleService
            .load(serviceCode, contentId)
            .C()
            .O()
    }
}
