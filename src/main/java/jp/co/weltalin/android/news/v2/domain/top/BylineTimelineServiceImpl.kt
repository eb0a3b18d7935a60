/*
 * Wraps one repository load in a cold Flow that runs on the IO dispatcher, so a collector receives
 * a single Byline without blocking its own thread.
 */
package jp.co.weltalin.android.news.v2.domain.top

import jp.co.weltalin.android.news.v2.repository.BylineTimelineRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * ソーシャルタイムライン Service 実装.<br/>
 *
 * @param repository データ取得 Repository.
 */
class BylineTimelineServiceImpl(
    val repository: BylineTimelineRepository = BylineTimelineRepositoryImpl()
) : BylineTimelineService {

    override fun load(): Flow<Byline> {
        return flow {
            // Each collection calls the repository again, because nothing here caches the result.
            emit(repository.load())
        }.flowOn(Dispatchers.IO)
    }
}
