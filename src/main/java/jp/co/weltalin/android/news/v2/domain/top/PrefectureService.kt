package jp.co.weltalin.android.news.v2.domain.top

import kotlinx.coroutines.flow.Flow

/**
 * 都道府県 Service.<br/>
 */
interface PrefectureService {
    /**
     * The page of the area's (jisCode) article list that follows requestData, with the paging data
     * for the request after it.
     */
    fun load(
        jisCode: String,
        requestData: TimelineArticleRequestData
    ): Flow<Pair<TimelineArticleRequestData, List<PrefectureArticleItem>>>
}
