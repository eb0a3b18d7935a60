/*
 * Stores reaction rows keyed by content id in the ArticleReactionDto table of a Room database. The
 * constructor builds an insert-or-replace adapter and a delete adapter, and insert and delete run
 * them inside transactions. Both select methods go through query, which maps columns by name into
 * ArticleReactionDto objects and closes the cursor and releases the statement even when reading
 * fails.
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

/** Room DAO implementation for the ArticleReactionDto table; every call blocks and writes run in a transaction. */
public final class ArticleReactionDaoImpl implements ArticleReactionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArticleReactionDto> __insertionAdapterOfArticleReactionDto;

  private final EntityDeletionOrUpdateAdapter<ArticleReactionDto> __deletionAdapterOfArticleReactionDto;

  public ArticleReactionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleReactionDto = new EntityInsertionAdapter<ArticleReactionDto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ArticleReactionDto` (`contentId`,`accessTime`,`reactionType`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleReactionDto value) {
        stmt.bindString(1, value.getContentId());
        stmt.bindLong(2, value.getAccessTime());
        stmt.bindLong(3, value.getReactionType());
      }
    };
    this.__deletionAdapterOfArticleReactionDto = new EntityDeletionOrUpdateAdapter<ArticleReactionDto>(__db) {
      @Override
      public String createQuery() {
        // Only contentId is bound, so rows match on content id alone and the other fields of the
        // passed objects are ignored.
        return "DELETE FROM `ArticleReactionDto` WHERE `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleReactionDto value) {
        stmt.bindString(1, value.getContentId());
      }
    };
  }

  @Override
  public long insert(final ArticleReactionDto data) {
    // Throws if this blocking call is made inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfArticleReactionDto.insertAndReturnId(data);
      // An exception thrown by the insert skips this line, so endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<ArticleReactionDto> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is the total number of rows deleted across the list, e.g. three objects of
      // which one has no stored row give 2; an empty list gives 0.
      int _total = __deletionAdapterOfArticleReactionDto.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArticleReactionDto select(final String contentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ArticleReactionDto WHERE contentId=?", 1);
    _statement.bindString(1, contentId);
    List<ArticleReactionDto> _rows = query(_statement);
    // Only the first matching row is returned; with no match the result is null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<ArticleReactionDto> selectList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM ArticleReactionDto", 0));
  }

  private List<ArticleReactionDto> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false: the cursor is not copied into memory first; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once, so a missing column throws before any row is read.
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTime");
      final int _cursorIndexOfReactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionType");
      final List<ArticleReactionDto> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ArticleReactionDto(_cursor.getString(_cursorIndexOfContentId),
            _cursor.getLong(_cursorIndexOfAccessTime), _cursor.getInt(_cursorIndexOfReactionType)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the statement to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Empty, because all three columns are read and bound as plain strings and integers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
