/*
 * Wraps a single repository lookup in a cold flow that emits one list per collection, with the
 * lookup run on the IO dispatcher.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.SearchWordRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchWordServiceImpl(
    val repository: SearchWordRepository = SearchWordRepositoryImpl()
) : SearchWordService {

    override suspend fun load(id: String): Flow<List<SearchWord>> {
        return flow {
            // An empty id emits an empty list and ends the flow without calling the repository.
            if (id.isEmpty()) {
                emit(emptyList())
                return@flow
            }

            emit(repository.load(id))
        }.flowOn(Dispatchers.IO)
    }
}
