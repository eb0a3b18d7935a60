/*
 * Declares the Room queries on the TopicsDto table used by TopicsLocalStore; each list, count and
 * delete query comes in an all-rows form and a category-filtered form.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

@Dao
interface TopicsDao {

    /**
     * Room's default conflict strategy applies, so inserting a row whose primary key already
     * exists makes the insert fail.
     */
    @Insert
    fun insert(list: List<TopicsDto>)

    @Update
    fun update(topics: TopicsDto)

    @Query("SELECT * FROM TopicsDto")
    fun selectList(): Single<List<TopicsDto>>

    @Query("SELECT * FROM TopicsDto WHERE category = :category")
    fun selectList(category: String): Single<List<TopicsDto>>

    /**
     * Returns the row directly with no RxJava wrapper, so the query runs on the calling thread.
     */
    @Query("SELECT * FROM TopicsDto WHERE id = :id")
    fun select(id: String): TopicsDto

    @Query("SELECT * FROM TopicsDto WHERE id = :id AND category = :category")
    fun select(id: String, category: String): TopicsDto

    @Query("SELECT COUNT(*) FROM TopicsDto")
    fun count(): Single<Int>

    @Query("SELECT COUNT(*) FROM TopicsDto WHERE category = :category")
    fun count(category: String): Single<Int>

    @Query("DELETE FROM TopicsDto")
    fun delete()

    @Query("DELETE FROM TopicsDto WHERE category = :category")
    fun delete(category: String)
}
