package jp.co.weltalin.android.news.v2.domain.top

/**
 * カテゴリーごとの記事データ取得 Repository.<br/>
 * Each call returns the paging data for the next request together with the page's articles.
 */
interface TimelineCategoryArticleRepository {
    suspend fun load(category: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>>

    suspend fun loadPrefecture(jisCode: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>>
}
