package jp.co.weltalin.android.news.v2.domain.top

import kotlinx.coroutines.flow.Flow

/**
 * カテゴリーごとの記事データ取得 Service.<br/>
 */
interface TimelineCategoryArticleService {
    /**
     * The page of an area's article list that follows requestData.
     */
    fun loadPrefecture(
        jisCode: String,
        requestData: TimelineArticleRequestData
    ): Flow<Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>>>
}
