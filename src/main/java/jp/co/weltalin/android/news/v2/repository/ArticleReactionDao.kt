/*
 * Room data access for stored article reactions: single-row lookup by contentId, full listing,
 * insert that replaces on conflict, and batch delete.
 */
package jp.co.weltalin.android.news.v2.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ArticleReactionDao {

  @Query("SELECT * FROM ArticleReactionDto WHERE contentId=:contentId")
  fun select(contentId: String): ArticleReactionDto?

  @Query("SELECT * FROM ArticleReactionDto")
  fun selectList(): List<ArticleReactionDto>

  /**
   * REPLACE overwrites an existing row with the same primary key, and the returned Long is the
   * inserted row id.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: ArticleReactionDto): Long

  @Delete
  fun delete(list: List<ArticleReactionDto>): Int
}
