/*
 * Loads topic details by id by passing the call to a repository, which is
 * TopicDetailRepositoryImpl unless another is passed to the constructor.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.TopicDetailRepositoryImpl

class TopicsDetailLoaderImpl(
    private val repository: TopicsDetailRepository = TopicDetailRepositoryImpl()
) : TopicsDetailLoader {

    override fun load(id: String): Single<TopicsDetail> {
        return repository.load(id)
    }
}
