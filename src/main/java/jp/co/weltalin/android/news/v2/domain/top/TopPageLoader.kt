/*
 * Loads the top page through a repository and turns an empty first page into an error, so
 * subscribers see a successful page 1 only when it has contents.
 */
package jp.co.weltalin.android.news.v2.domain.top

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.TopPageRepositoryImpl

class TopPageLoader(val repository: TopPageRepository = TopPageRepositoryImpl()) :
    TopPageSource {
    override fun load(page: Int, createdTime: Long): Single<TopPage> {
        return repository.load(page, createdTime).flatMap { top ->
            Single.create<TopPage> { emitter ->
                if (page != 1 || top.contents.isNotEmpty()) {
                    emitter.onSuccess(top)
                } else {
                    emitter.tryOnError(Throwable("No Contents"))
                }
            }
        }
    }
}
