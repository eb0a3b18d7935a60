package jp.co.weltalin.android.news.v2.repository;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/** Room DAO implementation for the ReadingHistoryDto table; the DAO declares no queries. */
public final class ReadingHistoryDaoImpl implements ReadingHistoryDao {
  private final RoomDatabase __db;

  public ReadingHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
