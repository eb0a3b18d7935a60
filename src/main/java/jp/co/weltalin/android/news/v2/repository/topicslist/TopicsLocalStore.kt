/*
 * Wraps the TopicsDao calls, choosing the category-filtered query when category is non-empty and
 * the unfiltered one otherwise. Writes are wrapped in Observable.fromCallable, so the insert or
 * delete runs only on subscription, while reads return the DAO's Single or, for load, the row
 * itself.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import io.reactivex.Observable
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.datasource.NewsDatabase
import jp.co.weltalin.android.news.v2.datasource.NewsDatabaseHolder

class TopicsLocalStore(private val database: NewsDatabase = NewsDatabaseHolder.getDatabase()) {

    /**
     * Emits Unit once the insert has finished, and nothing is inserted before a subscription.
     */
    fun saveWithObservable(list: List<TopicsDto>): Observable<Unit> = Observable.fromCallable {
        database.topics().insert(list)
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other methods here.
     */
    fun load(id: String, category: String = ""): TopicsDto? {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.select(id, category)
            else -> dao.select(id)
        }
    }

    fun loadList(category: String = ""): Single<List<TopicsDto>> {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.selectList(category)
            else -> dao.selectList()
        }
    }

    fun count(category: String = ""): Single<Int> {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.count(category)
            else -> dao.count()
        }
    }

    // An empty category deletes all topics.
    fun deleteWithObservable(category: String = ""): Observable<Unit> {
        return when {
            category.isNotEmpty() -> Observable.fromCallable { database.topics().delete(category) }
            else -> Observable.fromCallable { database.topics().delete() }
        }
    }
}
