package jp.co.weltalin.android.news.v2.repository

import androidx.room.Dao

/** Room DAO of the ReadingHistoryDto table; the reading history itself is read and written by ReadingHistoryRepositoryImpl. */
@Dao
interface ReadingHistoryDao
