/*
 * Fetches one page of prefecture articles from the repository inside a cold Flow moved onto the IO
 * dispatcher. Each collection makes a fresh repository call and emits its result once.
 */
package jp.co.weltalin.android.news.v2.domain.top

import jp.co.weltalin.android.news.v2.repository.timeline.TimelineCategoryArticleRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * カテゴリーごとの記事データ取得 Service 実装.<br/>
 *
 * @param repository カテゴリーごとの記事データ取得 Repository 実装.
 */
class TimelineArticleServiceImpl(
    val repository: TimelineCategoryArticleRepository = TimelineCategoryArticleRepositoryImpl()
) : TimelineCategoryArticleService {

    override fun loadPrefecture(
        jisCode: String,
        requestData: TimelineArticleRequestData
    ): Flow<Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>>> {
        return flow {
            // The page size is fixed at 20 whatever the request says, while the start position and
            // createdTime both come from requestData. The repository already returns the
            // request-data and article-list pair, which is emitted as is.
            val result = repository.loadPrefecture(jisCode, requestData.start(), 20, requestData.createdTime)
            emit(result)
        }.flowOn(Dispatchers.IO)
    }
}
