/*
 * Room queries for the DislikeArticleDto table: read all rows, read one by contentId, insert
 * (replacing a row on conflict), or delete a batch.
 */
package jp.co.weltalin.android.news.v2.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DislikeArticleDao {

    @Query("SELECT * FROM DislikeArticleDto")
    fun selectList(): List<DislikeArticleDto>

    /**
     * Returns null when no row has this contentId.
     */
    @Query("SELECT * FROM DislikeArticleDto WHERE contentId=:contentId")
    fun select(contentId: String): DislikeArticleDto?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: DislikeArticleDto)

    /**
     * Room matches the rows to delete by the entity's primary key.
     */
    @Delete
    fun delete(items: List<DislikeArticleDto>)
}
