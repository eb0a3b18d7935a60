/*
 * Stores the missed topics list in the Room table MissedTopicsDto and reads it back whole. The
 * constructor prepares an upsert adapter for single rows and a shared DELETE statement that clears
 * the table; insert and deleteAll each run inside their own transaction, and selectList maps every
 * cursor row into a MissedTopicsDto. No call here replaces the list in one step: deleteAll and
 * each insert commit separately.
 */
package jp.co.weltalin.android.news.v2.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room DAO implementation for the MissedTopicsDto table; every call blocks and writes run in a transaction. */
public final class MissedTopicsDaoImpl implements MissedTopicsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MissedTopicsDto> __insertionAdapterOfMissedTopicsDto;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MissedTopicsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissedTopicsDto = new EntityInsertionAdapter<MissedTopicsDto>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE keyed on topicsId: storing a topic again overwrites all its other
        // columns instead of failing.
        return "INSERT OR REPLACE INTO `MissedTopicsDto` (`topicsId`,`label`,`title`,`commentCount`,`publishedTime`,`thumbnailUrl`,`squareThumbnailUrl`,`precis`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissedTopicsDto value) {
        // Indexes 1 to 8 follow the column list above; only commentCount binds as a long, every
        // other column as a string.
        stmt.bindString(1, value.getTopicsId());
        stmt.bindString(2, value.getLabel());
        stmt.bindString(3, value.getTitle());
        stmt.bindLong(4, value.getCommentCount());
        stmt.bindString(5, value.getPublishedTime());
        stmt.bindString(6, value.getThumbnailUrl());
        stmt.bindString(7, value.getSquareThumbnailUrl());
        stmt.bindString(8, value.getPrecis());
      }
    };
    // SharedSQLiteStatement compiles the DELETE once and hands the same statement out again when
    // it isn't in use, so repeated clears avoid recompiling it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM MissedTopicsDto";
      }
    };
  }

  @Override
  public long insert(final MissedTopicsDto data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is SQLite's row id of the written row, not the topicsId.
      long _result = __insertionAdapterOfMissedTopicsDto.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MissedTopicsDto> selectList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MissedTopicsDto", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicsId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicsId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedTime");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfSquareThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "squareThumbnailUrl");
      final int _cursorIndexOfPrecis = CursorUtil.getColumnIndexOrThrow(_cursor, "precis");
      // Capacity is sized from the row count; rows keep cursor order, which SELECT * without ORDER
      // BY leaves to SQLite.
      final List<MissedTopicsDto> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the entity's constructor order; commentCount is read with getInt to
        // match its Int field.
        _result.add(new MissedTopicsDto(_cursor.getString(_cursorIndexOfTopicsId), _cursor.getString(_cursorIndexOfLabel),
            _cursor.getString(_cursorIndexOfTitle), _cursor.getInt(_cursorIndexOfCommentCount),
            _cursor.getString(_cursorIndexOfPublishedTime), _cursor.getString(_cursorIndexOfThumbnailUrl),
            _cursor.getString(_cursorIndexOfSquareThumbnailUrl), _cursor.getString(_cursorIndexOfPrecis)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the entity's columns need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
