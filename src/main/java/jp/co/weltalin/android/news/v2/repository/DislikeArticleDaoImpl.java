/*
 * Stores and reads the user's disliked articles in the Room table DislikeArticleDto. Writes go
 * through statement adapters built once in the constructor: insert upserts one row by contentId
 * and delete removes rows by contentId, each inside its own transaction. select and selectList
 * share one private helper that walks the cursor into DTOs and always closes the cursor and
 * releases the statement. Every method blocks the caller, and assertNotSuspendingTransaction
 * rejects calls made inside a suspending Room transaction.
 */
package jp.co.weltalin.android.news.v2.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room DAO implementation for the DislikeArticleDto table; every call blocks and writes run in a transaction. */
public final class DislikeArticleDaoImpl implements DislikeArticleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DislikeArticleDto> __insertionAdapterOfDislikeArticleDto;

  private final EntityDeletionOrUpdateAdapter<DislikeArticleDto> __deletionAdapterOfDislikeArticleDto;

  public DislikeArticleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means inserting a contentId that already exists overwrites its accessTime
    // instead of failing.
    this.__insertionAdapterOfDislikeArticleDto = new EntityInsertionAdapter<DislikeArticleDto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DislikeArticleDto` (`contentId`,`accessTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DislikeArticleDto value) {
        // Binding indexes follow the placeholders: 1 is contentId, 2 is accessTime.
        stmt.bindString(1, value.getContentId());
        stmt.bindLong(2, value.getAccessTime());
      }
    };
    this.__deletionAdapterOfDislikeArticleDto = new EntityDeletionOrUpdateAdapter<DislikeArticleDto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DislikeArticleDto` WHERE `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DislikeArticleDto value) {
        stmt.bindString(1, value.getContentId());
      }
    };
  }

  @Override
  public void insert(final DislikeArticleDto data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDislikeArticleDto.insert(data);
      // Unless setTransactionSuccessful runs, endTransaction rolls back, so an exception during
      // the insert leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<DislikeArticleDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item within the one transaction; an empty list
      // deletes nothing and ids not in the table are passed over.
      __deletionAdapterOfDislikeArticleDto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DislikeArticleDto select(final String contentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DislikeArticleDto WHERE contentId=?", 1);
    _statement.bindString(1, contentId);
    List<DislikeArticleDto> _rows = query(_statement);
    // contentId is the primary key, so at most one row matches; no match gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<DislikeArticleDto> selectList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM DislikeArticleDto", 0));
  }

  /**
   * Column indexes are looked up by name once before the loop, so the mapping doesn't rely on the
   * column order of SELECT *; a missing column throws.
   */
  private List<DislikeArticleDto> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTime");
      final List<DislikeArticleDto> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new DislikeArticleDto(_cursor.getString(_cursorIndexOfContentId), _cursor.getLong(_cursorIndexOfAccessTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the query object to Room's pool even when reading a row
      // throws.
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
