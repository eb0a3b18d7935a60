package jp.co.weltalin.android.news.v2.repository.topicslist

import f7.o
import f7.u
import jp.co.weltalin.android.news.v2.datasource.NewsDatabase
import jp.co.weltalin.android.news.v2.datasource.NewsDatabaseHolder

/**
 * Throughout this store, an empty category means no category filter rather than matching an empty
 * value.
 */
class TopicsLocalStore(private val database: NewsDatabase = NewsDatabaseHolder.getDatabase()) {

    fun saveWithObservable(list: List<TopicsDto>): o<Unit> = o.B {
        database.topics().insert(list)
    }

    /**
     * An empty category looks up by id alone; otherwise id and category must both match.
     */
    fun load(id: String, category: String = ""): TopicsDto? {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.select(id, category)
            else -> dao.select(id)
        }
    }

    /**
     * Without a category, every stored topic is returned.
     */
    fun loadList(category: String = ""): u<List<TopicsDto>> {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.selectList(category)
            else -> dao.selectList()
        }
    }

    fun count(category: String = ""): u<Int> {
        val dao = database.topics()
        return when {
            category.isNotEmpty() -> dao.count(category)
            else -> dao.count()
        }
    }

    // An empty category deletes all topics.
    fun deleteWithObservable(category: String = ""): o<Unit> {
        return when {
            category.isNotEmpty() -> o.B { database.topics().delete(category) }
            else -> o.B { database.topics().delete() }
        }
    }
}
