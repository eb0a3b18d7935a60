package jp.co.weltalin.android.news.v2.domain

import async.AsyncResult
import jp.co.weltalin.android.news.v2.repository.TopicDetailRepositoryImpl

/**
 * Passes every call straight to the repository; pass another repository to change the source.
 */
class TopicsDetailLoaderImpl(
    private val repository: TopicsDetailRepository = TopicDetailRepositoryImpl()
) : TopicsDetailLoader {

    override fun load(id: String): AsyncResult<TopicsDetail> {
        return repository.load(id)
    }
}
