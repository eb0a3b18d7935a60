/*
 * Room access to the MissedTopicsDto table: insert replaces a row on key conflict and returns its
 * row id, selectList reads every row, deleteAll empties the table.
 */
package jp.co.weltalin.android.news.v2.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MissedTopicsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: MissedTopicsDto): Long

    @Query("SELECT * FROM MissedTopicsDto")
    fun selectList(): List<MissedTopicsDto>

    @Query("DELETE FROM MissedTopicsDto")
    fun deleteAll()
}
