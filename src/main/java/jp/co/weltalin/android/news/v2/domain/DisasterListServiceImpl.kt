/*
 * Wraps the repository's disaster-item load in a cold Flow that emits one list and runs on the
 * injected dispatcher, which defaults to IO.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.DisasterListRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DisasterListServiceImpl(
    private val dispatchers: CoroutineDispatcher = Dispatchers.IO,
    val repository: DisasterListRepository = DisasterListRepositoryImpl(),
) : DisasterListService {

    override fun load(osId: Int, jis: String): Flow<List<DisasterItem>> {
        return flow {
            // Runs only when the flow is collected, and again on each collection; flowOn keeps
            // this call off the collector's dispatcher.
            val disasters = repository.load(osId, jis)
            emit(disasters)
        }.flowOn(dispatchers)
    }
}
