/*
 * Loads prefecture articles through the category article service and converts each
 * TimelineCategoryArticle into a PrefectureArticleItem. The request data in the pair's first value
 * passes through unchanged.
 */
package jp.co.weltalin.android.news.v2.domain.top

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 都道府県 Service 実装.<br/>
 *
 * @param timelineCategoryArticleService カテゴリーごとの記事データ取得 Service.
 */
class PrefectureServiceImpl(
    private val timelineCategoryArticleService: TimelineCategoryArticleService = TimelineArticleServiceImpl()
) : PrefectureService {

    override fun load(
        jisCode: String,
        requestData: TimelineArticleRequestData
    ): Flow<Pair<TimelineArticleRequestData, List<PrefectureArticleItem>>> {
        // This map comes after the upstream flowOn, so the conversion runs in the collector's
        // context rather than on IO.
        return timelineCategoryArticleService.loadPrefecture(jisCode, requestData).map { pair ->
            Pair(pair.first, pair.second.map { PrefectureArticleItem.from(it) })
        }
    }
}
