/*
 * Stores and reads news topic rows in a single SQLite table, TopicsDto, through Room, implementing
 * the TopicsDao contract. Writes (insert of a list, update of one row, delete by category or of
 * everything) run at once on the caller's thread. Each write runs inside its own transaction,
 * which commits only if the statement finishes without throwing. The two select methods run
 * synchronously and return the first matching row or null. The count and selectList methods
 * instead return an RxJava Single whose query runs each time it is subscribed. Every row read back
 * is rebuilt from its 41 columns, looked up by name: SQL NULL becomes Java null for strings, and
 * stored 1/0 integers become booleans again.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Apart from the final fields set in the constructor this class keeps no state. Each method
 * acquires its statement or cursor, uses it, and then closes or releases it. The synchronous
 * methods do this before they return. The Single-returning methods close their cursor after each
 * run and release their query object when it is finalized.
 */
public final class TopicsDaoImpl implements TopicsDao {
  /**
   * Database that every statement, transaction and cursor in this class runs against; the adapters
   * and shared statements below are bound to it in the constructor and cannot be switched
   * afterwards.
   */
  private final RoomDatabase __db;

  /**
   * Writes one TopicsDto as a complete row with INSERT OR ABORT; insert runs it once per element
   * of the list it receives, all inside one transaction.
   */
  private final EntityInsertionAdapter<TopicsDto> __insertionAdapterOfTopicsDto;

  /**
   * Rewrites every column of the row whose id and category equal the dto's own values; used only
   * by update.
   */
  private final EntityDeletionOrUpdateAdapter<TopicsDto> __updateAdapterOfTopicsDto;

  /**
   * Reusable compiled statement that deletes the rows of one category; delete(String) borrows it,
   * binds the name and gives it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable compiled statement that empties the table; delete() borrows it and gives it back
   * without binding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  /**
   * Only builds the statement helpers. None of their SQL is compiled or run until a method first
   * acquires or uses them, so creating the DAO does not touch the table.
   */
  public TopicsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL text and the binding of one dto; looping over a
    // list, compiling and reusing the statement and executing it come from EntityInsertionAdapter.
    this.__insertionAdapterOfTopicsDto = new EntityInsertionAdapter<TopicsDto>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a constraint failure, such as a duplicate primary key, stops this
        // statement with an exception and writes nothing for that row. The 41 column names and the
        // 41 placeholders must stay in the same order as the bind indexes below: index 1 is id, 9
        // is category and 41 is authorName.
        return "INSERT OR ABORT INTO `TopicsDto` (`id`,`topicsTitle`,`shareTitle`,`shareUrl`,`commentCount`,`displayDate`,`cpName`,`mediaId`,`category`,`createTime`,`priority`,`commentatorProfileImageUrl1`,`commentatorProfileImageUrl2`,`commentatorProfileImageUrl3`,`isExtra`,`isNew`,`isLive`,`isOriginal`,`isCommentatorComment`,`articleTitle`,`articleDescription`,`articleLinkText`,`articleLinkUrl`,`articlePhotoLinkUrl`,`articlePhotoLinkType`,`imageUrl`,`imageHeight`,`imageWidth`,`hdImageUrl`,`hdImageHeight`,`hdImageWidth`,`wideImageUrl`,`wideImageHeight`,`wideImageWidth`,`imageCpName`,`shannonContentId`,`shannonIdType`,`snsModuleHtml`,`snsModuleWidth`,`snsModuleHeight`,`authorName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 41 from the dto's getters in the column order of the INSERT text;
      // an index that is off by one would store a value under the neighbouring column rather than
      // fail, because SQLite columns accept any type.
      @Override
      public void bind(SupportSQLiteStatement stmt, TopicsDto value) {
        // Nullable string fields go through bindNull because bindString does not accept a null
        // value; a null getter result is therefore stored as SQL NULL in that column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTopicsTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopicsTitle());
        }
        if (value.getShareTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShareTitle());
        }
        if (value.getShareUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShareUrl());
        }
        // commentCount is a primitive, so it is bound directly with no null check and is always
        // written as a number, 0 included.
        stmt.bindLong(5, value.getCommentCount());
        if (value.getDisplayDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayDate());
        }
        if (value.getCpName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCpName());
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategory());
        }
        // createTime and priority are written with bindLong, which widens them; the readers take
        // them back with getInt, so they round-trip as long as the stored values stay within int
        // range.
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getPriority());
        // The three commentator profile image URLs occupy columns 12 to 14, each nullable on its
        // own, so any one of them can be absent while the others are set.
        if (value.getCommentatorProfileImageUrl1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCommentatorProfileImageUrl1());
        }
        if (value.getCommentatorProfileImageUrl2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCommentatorProfileImageUrl2());
        }
        if (value.getCommentatorProfileImageUrl3() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCommentatorProfileImageUrl3());
        }
        final int _tmp;
        // SQLite has no boolean type, so each of the five flags (columns 15 to 19) is stored as 1
        // for true and 0 for false; the readers turn any nonzero value back into true.
        _tmp = value.isExtra() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNew() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLive() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isOriginal() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCommentatorComment() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        // Columns 20 to 24 hold the article title, description, link text, link URL and photo link
        // URL, all nullable strings bound with the same null check.
        if (value.getArticleTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArticleTitle());
        }
        if (value.getArticleDescription() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getArticleDescription());
        }
        if (value.getArticleLinkText() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getArticleLinkText());
        }
        if (value.getArticleLinkUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getArticleLinkUrl());
        }
        if (value.getArticlePhotoLinkUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getArticlePhotoLinkUrl());
        }
        // articlePhotoLinkType is stored as a plain integer; this class gives its values no
        // meaning and passes them through unchanged in both directions.
        stmt.bindLong(25, value.getArticlePhotoLinkType());
        if (value.getImageUrl() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getImageUrl());
        }
        // Each of the three image variants (plain, hd, wide) is stored as a nullable URL string
        // followed by height then width as primitive integers, so a row without an image still
        // writes numbers for its size.
        stmt.bindLong(27, value.getImageHeight());
        stmt.bindLong(28, value.getImageWidth());
        if (value.getHdImageUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getHdImageUrl());
        }
        stmt.bindLong(30, value.getHdImageHeight());
        stmt.bindLong(31, value.getHdImageWidth());
        if (value.getWideImageUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getWideImageUrl());
        }
        stmt.bindLong(33, value.getWideImageHeight());
        stmt.bindLong(34, value.getWideImageWidth());
        if (value.getImageCpName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImageCpName());
        }
        // shannonContentId and shannonIdType, columns 36 and 37, are plain nullable strings here;
        // nothing in this class interprets or checks them.
        if (value.getShannonContentId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getShannonContentId());
        }
        if (value.getShannonIdType() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getShannonIdType());
        }
        if (value.getSnsModuleHtml() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSnsModuleHtml());
        }
        // The SNS module uses nullable HTML text at 38, then width at 39 and height at 40. This is
        // the reverse of the image columns, where height precedes width. Readers and the TopicsDto
        // constructor call follow the same order, so swapping them in one place would silently
        // exchange the two values.
        stmt.bindLong(39, value.getSnsModuleWidth());
        stmt.bindLong(40, value.getSnsModuleHeight());
        // authorName is the 41st and last column. Adding a field means extending the column list,
        // the placeholder list, this bind sequence, the update's copy of it and every reader's
        // constructor call, all at the same position.
        if (value.getAuthorName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAuthorName());
        }
      }
    };
    // Binds the same 41 values as the insert adapter and then the key values again for the WHERE
    // clause, 43 placeholders in total.
    this.__updateAdapterOfTopicsDto = new EntityDeletionOrUpdateAdapter<TopicsDto>(__db) {
      @Override
      public String createQuery() {
        // The row is found by id and category together; if no row has both values the statement
        // changes nothing and raises no error. OR ABORT makes a constraint failure during the
        // rewrite throw and leave the row as it was. Because the SET and WHERE receive the same id
        // and category, an update rewrites those two columns with their current values and cannot
        // move a row to another key.
        return "UPDATE OR ABORT `TopicsDto` SET `id` = ?,`topicsTitle` = ?,`shareTitle` = ?,`shareUrl` = ?,`commentCount` = ?,`displayDate` = ?,`cpName` = ?,`mediaId` = ?,`category` = ?,`createTime` = ?,`priority` = ?,`commentatorProfileImageUrl1` = ?,`commentatorProfileImageUrl2` = ?,`commentatorProfileImageUrl3` = ?,`isExtra` = ?,`isNew` = ?,`isLive` = ?,`isOriginal` = ?,`isCommentatorComment` = ?,`articleTitle` = ?,`articleDescription` = ?,`articleLinkText` = ?,`articleLinkUrl` = ?,`articlePhotoLinkUrl` = ?,`articlePhotoLinkType` = ?,`imageUrl` = ?,`imageHeight` = ?,`imageWidth` = ?,`hdImageUrl` = ?,`hdImageHeight` = ?,`hdImageWidth` = ?,`wideImageUrl` = ?,`wideImageHeight` = ?,`wideImageWidth` = ?,`imageCpName` = ?,`shannonContentId` = ?,`shannonIdType` = ?,`snsModuleHtml` = ?,`snsModuleWidth` = ?,`snsModuleHeight` = ?,`authorName` = ? WHERE `id` = ? AND `category` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicsDto value) {
        // Indexes 1 to 41 repeat the insert binding exactly, so the two bind methods must be
        // changed together whenever a column is added, removed or reordered.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Every column is rewritten, not only the changed ones: a dto built with just some fields
        // set would overwrite the others in the stored row with null, 0 or false.
        if (value.getTopicsTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopicsTitle());
        }
        if (value.getShareTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShareTitle());
        }
        if (value.getShareUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShareUrl());
        }
        // commentCount at index 5 is written unconditionally, so an update replaces the stored
        // count with whatever the dto carries, even 0.
        stmt.bindLong(5, value.getCommentCount());
        if (value.getDisplayDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayDate());
        }
        if (value.getCpName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCpName());
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategory());
        }
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getPriority());
        if (value.getCommentatorProfileImageUrl1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCommentatorProfileImageUrl1());
        }
        if (value.getCommentatorProfileImageUrl2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCommentatorProfileImageUrl2());
        }
        if (value.getCommentatorProfileImageUrl3() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCommentatorProfileImageUrl3());
        }
        final int _tmp;
        _tmp = value.isExtra() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNew() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLive() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isOriginal() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isCommentatorComment() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        if (value.getArticleTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getArticleTitle());
        }
        if (value.getArticleDescription() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getArticleDescription());
        }
        if (value.getArticleLinkText() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getArticleLinkText());
        }
        if (value.getArticleLinkUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getArticleLinkUrl());
        }
        if (value.getArticlePhotoLinkUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getArticlePhotoLinkUrl());
        }
        stmt.bindLong(25, value.getArticlePhotoLinkType());
        if (value.getImageUrl() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getImageUrl());
        }
        stmt.bindLong(27, value.getImageHeight());
        stmt.bindLong(28, value.getImageWidth());
        if (value.getHdImageUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getHdImageUrl());
        }
        stmt.bindLong(30, value.getHdImageHeight());
        stmt.bindLong(31, value.getHdImageWidth());
        if (value.getWideImageUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getWideImageUrl());
        }
        stmt.bindLong(33, value.getWideImageHeight());
        stmt.bindLong(34, value.getWideImageWidth());
        if (value.getImageCpName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImageCpName());
        }
        if (value.getShannonContentId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getShannonContentId());
        }
        if (value.getShannonIdType() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getShannonIdType());
        }
        if (value.getSnsModuleHtml() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSnsModuleHtml());
        }
        stmt.bindLong(39, value.getSnsModuleWidth());
        stmt.bindLong(40, value.getSnsModuleHeight());
        if (value.getAuthorName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getAuthorName());
        }
        // Index 42 is the first WHERE placeholder: the dto's id again, bound the same way as index
        // 1, with NULL for a null id.
        if (value.getId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getId());
        }
        // Index 43 is the category for the WHERE clause. A null category binds NULL, and NULL =
        // NULL is not true in SQL, so such a dto matches no row and the update changes nothing.
        if (value.getCategory() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getCategory());
        }
      }
    };
    // Built once and shared; acquire hands out the compiled statement, so repeated deletes by
    // category do not recompile the SQL each time.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled with the category name by delete(String) before each run.
        final String _query = "DELETE FROM TopicsDto WHERE category = ?";
        return _query;
      }
    };
    // Same reuse scheme for the unconditional delete; its SQL has no placeholders, so nothing is
    // bound before it runs.
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TopicsDto";
        return _query;
      }
    };
  }

  /**
   * Counts the rows of one category. The statement is built and bound now, but the query runs only
   * when the returned Single is subscribed, on the subscribing thread. It runs again on every
   * subscription with the same bound name, so each run sees the table as it is at that moment.
   */
  @Override
  public Single<Integer> count(final String categoryName) {
    final String _sql = "SELECT COUNT(*) FROM TopicsDto WHERE category = ?";
    // Takes a query object with room for one argument from Room's shared pool; it is handed back
    // only in finalize below, so it stays bound for as long as the Single can be subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. Since category = NULL is never true, counting with null yields
    // 0, not the number of rows whose category is null.
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    // createSingle wraps the callable so that its returned value becomes the Single's success and
    // any exception it throws becomes the Single's error.
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Opens a cursor over the COUNT result for this run; the finally block closes it whether
        // the read succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row even for an empty table, so moveToFirst succeeds and
          // column 0 holds a number such as 0 or 12; for this query the empty and null branches
          // are not taken.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the single COUNT(*) value; isNull is checked before getInt so that a
            // NULL would not read silently as 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing value ends the Single with EmptyResultSetException carrying the SQL text
          // instead of emitting null, because an RxJava Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object once this callable is garbage-collected rather than after
      // each run, because a later subscription reruns the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row whose category equals the given name, synchronously on the caller's thread.
   */
  @Override
  public void delete(final String categoryName) {
    // Fails fast when called from inside a suspending transaction of this database, where a
    // blocking statement is not allowed; the check comes before any statement is borrowed or
    // transaction begun, so a failure here leaves nothing to clean up.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled DELETE. It must be given back with release, which the finally
    // block does, so a failing delete does not keep it from later calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding NULL deletes nothing, because category = NULL matches no row; it does not remove the
    // rows whose category is null.
    if (categoryName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryName);
    }
    // The delete runs in its own transaction. setTransactionSuccessful is reached only if
    // executeUpdateDelete returns normally, so an exception leaves the flag unset and
    // endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      // The number of rows removed is returned by this call and ignored here; deleting a category
      // that has no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs even when the delete or the commit throws, so the borrowed statement is returned on
      // every path.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Inserts every dto of the list in one transaction, so either all the rows are written or, if
   * any single insert throws, none of them are kept.
   */
  @Override
  public void insert(final List<TopicsDto> dtos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the INSERT once per element, in list order. An empty list
      // inserts nothing and commits an empty transaction. With OR ABORT, a duplicate key at the
      // third of five elements throws here, setTransactionSuccessful is skipped, and the first two
      // inserts are rolled back with it.
      __insertionAdapterOfTopicsDto.insert(dtos);
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the success flag was set and rolls back otherwise; being in finally, it runs
      // on both paths so the transaction is closed before the exception propagates.
      __db.endTransaction();
    }
  }

  /**
   * Looks up one topic by id on the caller's thread and returns it, or null when no row has that
   * id; unlike the Single-returning methods, the query runs immediately and once.
   */
  @Override
  public TopicsDto select(final String topicsId) {
    final String _sql = "SELECT * FROM TopicsDto WHERE id = ?";
    // The pooled query object is released in the finally block as soon as the cursor has been
    // read, since nothing outlives this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the result is null.
    if (topicsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicsId);
    }
    // The check comes after binding but before the query, so calling this blocking read from
    // inside a suspending transaction fails here without opening a cursor, though the query object
    // is not released on that path.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * does not fix a column order in the code, so each position is looked up by name
      // once, before any row is read; getColumnIndexOrThrow throws if the table lacks a column
      // that the mapping expects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopicsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topicsTitle");
      final int _cursorIndexOfShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shareTitle");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "cpName");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfCommentatorProfileImageUrl1 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl1");
      final int _cursorIndexOfCommentatorProfileImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl2");
      final int _cursorIndexOfCommentatorProfileImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl3");
      final int _cursorIndexOfIsExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtra");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "isLive");
      final int _cursorIndexOfIsOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "isOriginal");
      final int _cursorIndexOfIsCommentatorComment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentatorComment");
      final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTitle");
      final int _cursorIndexOfArticleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "articleDescription");
      final int _cursorIndexOfArticleLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkText");
      final int _cursorIndexOfArticleLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkUrl");
      final int _cursorIndexOfArticlePhotoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkUrl");
      final int _cursorIndexOfArticlePhotoLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkType");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
      final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
      final int _cursorIndexOfHdImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageUrl");
      final int _cursorIndexOfHdImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageHeight");
      final int _cursorIndexOfHdImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageWidth");
      final int _cursorIndexOfWideImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageUrl");
      final int _cursorIndexOfWideImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageHeight");
      final int _cursorIndexOfWideImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageWidth");
      final int _cursorIndexOfImageCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCpName");
      final int _cursorIndexOfShannonContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonContentId");
      final int _cursorIndexOfShannonIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonIdType");
      final int _cursorIndexOfSnsModuleHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHtml");
      final int _cursorIndexOfSnsModuleWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleWidth");
      final int _cursorIndexOfSnsModuleHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHeight");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final TopicsDto _result;
      // Only the first row is read. With no ORDER BY and a filter on id alone, if rows in several
      // categories share the same id, which of them comes first is left to SQLite;
      // select(topicsId, categoryName) narrows the match to one category.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        // String columns are tested with isNull first, so a NULL written by insert for a null
        // getter comes back as Java null for the same field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTopicsTitle;
        if (_cursor.isNull(_cursorIndexOfTopicsTitle)) {
          _tmpTopicsTitle = null;
        } else {
          _tmpTopicsTitle = _cursor.getString(_cursorIndexOfTopicsTitle);
        }
        final String _tmpShareTitle;
        if (_cursor.isNull(_cursorIndexOfShareTitle)) {
          _tmpShareTitle = null;
        } else {
          _tmpShareTitle = _cursor.getString(_cursorIndexOfShareTitle);
        }
        final String _tmpShareUrl;
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _tmpShareUrl = null;
        } else {
          _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        final int _tmpCommentCount;
        // Integer columns are read with getInt and no null check; a NULL stored in one of them
        // would come back as 0.
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        final String _tmpCpName;
        if (_cursor.isNull(_cursorIndexOfCpName)) {
          _tmpCpName = null;
        } else {
          _tmpCpName = _cursor.getString(_cursorIndexOfCpName);
        }
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final int _tmpCreateTime;
        // createTime and priority are read as ints to match the int parameters that the TopicsDto
        // constructor takes in those positions.
        _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpCommentatorProfileImageUrl1;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl1)) {
          _tmpCommentatorProfileImageUrl1 = null;
        } else {
          _tmpCommentatorProfileImageUrl1 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl1);
        }
        final String _tmpCommentatorProfileImageUrl2;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl2)) {
          _tmpCommentatorProfileImageUrl2 = null;
        } else {
          _tmpCommentatorProfileImageUrl2 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl2);
        }
        final String _tmpCommentatorProfileImageUrl3;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl3)) {
          _tmpCommentatorProfileImageUrl3 = null;
        } else {
          _tmpCommentatorProfileImageUrl3 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl3);
        }
        final boolean _tmpIsExtra;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExtra);
        // Any nonzero value counts as true, so a stored 1, or for instance 2, reads back as true,
        // and only 0 reads as false.
        _tmpIsExtra = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        final boolean _tmpIsLive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLive);
        _tmpIsLive = _tmp_2 != 0;
        final boolean _tmpIsOriginal;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOriginal);
        _tmpIsOriginal = _tmp_3 != 0;
        final boolean _tmpIsCommentatorComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCommentatorComment);
        _tmpIsCommentatorComment = _tmp_4 != 0;
        final String _tmpArticleTitle;
        if (_cursor.isNull(_cursorIndexOfArticleTitle)) {
          _tmpArticleTitle = null;
        } else {
          _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
        }
        final String _tmpArticleDescription;
        if (_cursor.isNull(_cursorIndexOfArticleDescription)) {
          _tmpArticleDescription = null;
        } else {
          _tmpArticleDescription = _cursor.getString(_cursorIndexOfArticleDescription);
        }
        final String _tmpArticleLinkText;
        if (_cursor.isNull(_cursorIndexOfArticleLinkText)) {
          _tmpArticleLinkText = null;
        } else {
          _tmpArticleLinkText = _cursor.getString(_cursorIndexOfArticleLinkText);
        }
        final String _tmpArticleLinkUrl;
        if (_cursor.isNull(_cursorIndexOfArticleLinkUrl)) {
          _tmpArticleLinkUrl = null;
        } else {
          _tmpArticleLinkUrl = _cursor.getString(_cursorIndexOfArticleLinkUrl);
        }
        final String _tmpArticlePhotoLinkUrl;
        if (_cursor.isNull(_cursorIndexOfArticlePhotoLinkUrl)) {
          _tmpArticlePhotoLinkUrl = null;
        } else {
          _tmpArticlePhotoLinkUrl = _cursor.getString(_cursorIndexOfArticlePhotoLinkUrl);
        }
        final int _tmpArticlePhotoLinkType;
        _tmpArticlePhotoLinkType = _cursor.getInt(_cursorIndexOfArticlePhotoLinkType);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final int _tmpImageHeight;
        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
        final int _tmpImageWidth;
        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
        final String _tmpHdImageUrl;
        if (_cursor.isNull(_cursorIndexOfHdImageUrl)) {
          _tmpHdImageUrl = null;
        } else {
          _tmpHdImageUrl = _cursor.getString(_cursorIndexOfHdImageUrl);
        }
        final int _tmpHdImageHeight;
        _tmpHdImageHeight = _cursor.getInt(_cursorIndexOfHdImageHeight);
        final int _tmpHdImageWidth;
        _tmpHdImageWidth = _cursor.getInt(_cursorIndexOfHdImageWidth);
        final String _tmpWideImageUrl;
        if (_cursor.isNull(_cursorIndexOfWideImageUrl)) {
          _tmpWideImageUrl = null;
        } else {
          _tmpWideImageUrl = _cursor.getString(_cursorIndexOfWideImageUrl);
        }
        final int _tmpWideImageHeight;
        _tmpWideImageHeight = _cursor.getInt(_cursorIndexOfWideImageHeight);
        final int _tmpWideImageWidth;
        _tmpWideImageWidth = _cursor.getInt(_cursorIndexOfWideImageWidth);
        final String _tmpImageCpName;
        if (_cursor.isNull(_cursorIndexOfImageCpName)) {
          _tmpImageCpName = null;
        } else {
          _tmpImageCpName = _cursor.getString(_cursorIndexOfImageCpName);
        }
        final String _tmpShannonContentId;
        if (_cursor.isNull(_cursorIndexOfShannonContentId)) {
          _tmpShannonContentId = null;
        } else {
          _tmpShannonContentId = _cursor.getString(_cursorIndexOfShannonContentId);
        }
        final String _tmpShannonIdType;
        if (_cursor.isNull(_cursorIndexOfShannonIdType)) {
          _tmpShannonIdType = null;
        } else {
          _tmpShannonIdType = _cursor.getString(_cursorIndexOfShannonIdType);
        }
        final String _tmpSnsModuleHtml;
        if (_cursor.isNull(_cursorIndexOfSnsModuleHtml)) {
          _tmpSnsModuleHtml = null;
        } else {
          _tmpSnsModuleHtml = _cursor.getString(_cursorIndexOfSnsModuleHtml);
        }
        final int _tmpSnsModuleWidth;
        _tmpSnsModuleWidth = _cursor.getInt(_cursorIndexOfSnsModuleWidth);
        final int _tmpSnsModuleHeight;
        _tmpSnsModuleHeight = _cursor.getInt(_cursorIndexOfSnsModuleHeight);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        // Arguments are passed by position in column order and must match the TopicsDto
        // constructor's parameter order exactly; two swapped strings or ints would still compile
        // and silently exchange fields.
        _result = new TopicsDto(_tmpId,_tmpTopicsTitle,_tmpShareTitle,_tmpShareUrl,_tmpCommentCount,_tmpDisplayDate,_tmpCpName,_tmpMediaId,_tmpCategory,_tmpCreateTime,_tmpPriority,_tmpCommentatorProfileImageUrl1,_tmpCommentatorProfileImageUrl2,_tmpCommentatorProfileImageUrl3,_tmpIsExtra,_tmpIsNew,_tmpIsLive,_tmpIsOriginal,_tmpIsCommentatorComment,_tmpArticleTitle,_tmpArticleDescription,_tmpArticleLinkText,_tmpArticleLinkUrl,_tmpArticlePhotoLinkUrl,_tmpArticlePhotoLinkType,_tmpImageUrl,_tmpImageHeight,_tmpImageWidth,_tmpHdImageUrl,_tmpHdImageHeight,_tmpHdImageWidth,_tmpWideImageUrl,_tmpWideImageHeight,_tmpWideImageWidth,_tmpImageCpName,_tmpShannonContentId,_tmpShannonIdType,_tmpSnsModuleHtml,_tmpSnsModuleWidth,_tmpSnsModuleHeight,_tmpAuthorName);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to the pool on every exit, including
      // when a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every topic of every category as a Single; as with count, the query runs on each
   * subscription, not when this method is called.
   */
  @Override
  public Single<List<TopicsDto>> selectList() {
    final String _sql = "SELECT * FROM TopicsDto";
    // Zero arguments: the SQL has no placeholders, so nothing is bound and the same text runs on
    // each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<TopicsDto>>() {
      @Override
      public List<TopicsDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per run, before the loop, and reused for every row;
          // a missing column makes the Single fail before any item is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topicsTitle");
          final int _cursorIndexOfShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shareTitle");
          final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
          final int _cursorIndexOfCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "cpName");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCommentatorProfileImageUrl1 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl1");
          final int _cursorIndexOfCommentatorProfileImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl2");
          final int _cursorIndexOfCommentatorProfileImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl3");
          final int _cursorIndexOfIsExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtra");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "isLive");
          final int _cursorIndexOfIsOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "isOriginal");
          final int _cursorIndexOfIsCommentatorComment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentatorComment");
          final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTitle");
          final int _cursorIndexOfArticleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "articleDescription");
          final int _cursorIndexOfArticleLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkText");
          final int _cursorIndexOfArticleLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkUrl");
          final int _cursorIndexOfArticlePhotoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkUrl");
          final int _cursorIndexOfArticlePhotoLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkType");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfHdImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageUrl");
          final int _cursorIndexOfHdImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageHeight");
          final int _cursorIndexOfHdImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageWidth");
          final int _cursorIndexOfWideImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageUrl");
          final int _cursorIndexOfWideImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageHeight");
          final int _cursorIndexOfWideImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageWidth");
          final int _cursorIndexOfImageCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCpName");
          final int _cursorIndexOfShannonContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonContentId");
          final int _cursorIndexOfShannonIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonIdType");
          final int _cursorIndexOfSnsModuleHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHtml");
          final int _cursorIndexOfSnsModuleWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleWidth");
          final int _cursorIndexOfSnsModuleHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHeight");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          // Sized by the cursor's row count so the list does not grow while filling. For an empty
          // table the loop body never runs and the Single emits an empty list, not an error.
          final List<TopicsDto> _result = new ArrayList<TopicsDto>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits rows 1, 2 and so on and
          // returns false after the last; rows arrive in SQLite's order because the query has no
          // ORDER BY.
          while(_cursor.moveToNext()) {
            final TopicsDto _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTopicsTitle;
            if (_cursor.isNull(_cursorIndexOfTopicsTitle)) {
              _tmpTopicsTitle = null;
            } else {
              _tmpTopicsTitle = _cursor.getString(_cursorIndexOfTopicsTitle);
            }
            final String _tmpShareTitle;
            if (_cursor.isNull(_cursorIndexOfShareTitle)) {
              _tmpShareTitle = null;
            } else {
              _tmpShareTitle = _cursor.getString(_cursorIndexOfShareTitle);
            }
            final String _tmpShareUrl;
            if (_cursor.isNull(_cursorIndexOfShareUrl)) {
              _tmpShareUrl = null;
            } else {
              _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            }
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final String _tmpCpName;
            if (_cursor.isNull(_cursorIndexOfCpName)) {
              _tmpCpName = null;
            } else {
              _tmpCpName = _cursor.getString(_cursorIndexOfCpName);
            }
            final String _tmpMediaId;
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null;
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final int _tmpCreateTime;
            _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpCommentatorProfileImageUrl1;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl1)) {
              _tmpCommentatorProfileImageUrl1 = null;
            } else {
              _tmpCommentatorProfileImageUrl1 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl1);
            }
            final String _tmpCommentatorProfileImageUrl2;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl2)) {
              _tmpCommentatorProfileImageUrl2 = null;
            } else {
              _tmpCommentatorProfileImageUrl2 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl2);
            }
            final String _tmpCommentatorProfileImageUrl3;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl3)) {
              _tmpCommentatorProfileImageUrl3 = null;
            } else {
              _tmpCommentatorProfileImageUrl3 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl3);
            }
            final boolean _tmpIsExtra;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExtra);
            _tmpIsExtra = _tmp != 0;
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final boolean _tmpIsLive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLive);
            _tmpIsLive = _tmp_2 != 0;
            final boolean _tmpIsOriginal;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOriginal);
            _tmpIsOriginal = _tmp_3 != 0;
            final boolean _tmpIsCommentatorComment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCommentatorComment);
            _tmpIsCommentatorComment = _tmp_4 != 0;
            final String _tmpArticleTitle;
            if (_cursor.isNull(_cursorIndexOfArticleTitle)) {
              _tmpArticleTitle = null;
            } else {
              _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
            }
            final String _tmpArticleDescription;
            if (_cursor.isNull(_cursorIndexOfArticleDescription)) {
              _tmpArticleDescription = null;
            } else {
              _tmpArticleDescription = _cursor.getString(_cursorIndexOfArticleDescription);
            }
            final String _tmpArticleLinkText;
            if (_cursor.isNull(_cursorIndexOfArticleLinkText)) {
              _tmpArticleLinkText = null;
            } else {
              _tmpArticleLinkText = _cursor.getString(_cursorIndexOfArticleLinkText);
            }
            final String _tmpArticleLinkUrl;
            if (_cursor.isNull(_cursorIndexOfArticleLinkUrl)) {
              _tmpArticleLinkUrl = null;
            } else {
              _tmpArticleLinkUrl = _cursor.getString(_cursorIndexOfArticleLinkUrl);
            }
            final String _tmpArticlePhotoLinkUrl;
            if (_cursor.isNull(_cursorIndexOfArticlePhotoLinkUrl)) {
              _tmpArticlePhotoLinkUrl = null;
            } else {
              _tmpArticlePhotoLinkUrl = _cursor.getString(_cursorIndexOfArticlePhotoLinkUrl);
            }
            final int _tmpArticlePhotoLinkType;
            _tmpArticlePhotoLinkType = _cursor.getInt(_cursorIndexOfArticlePhotoLinkType);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpImageHeight;
            _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
            final int _tmpImageWidth;
            _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
            final String _tmpHdImageUrl;
            if (_cursor.isNull(_cursorIndexOfHdImageUrl)) {
              _tmpHdImageUrl = null;
            } else {
              _tmpHdImageUrl = _cursor.getString(_cursorIndexOfHdImageUrl);
            }
            final int _tmpHdImageHeight;
            _tmpHdImageHeight = _cursor.getInt(_cursorIndexOfHdImageHeight);
            final int _tmpHdImageWidth;
            _tmpHdImageWidth = _cursor.getInt(_cursorIndexOfHdImageWidth);
            final String _tmpWideImageUrl;
            if (_cursor.isNull(_cursorIndexOfWideImageUrl)) {
              _tmpWideImageUrl = null;
            } else {
              _tmpWideImageUrl = _cursor.getString(_cursorIndexOfWideImageUrl);
            }
            final int _tmpWideImageHeight;
            _tmpWideImageHeight = _cursor.getInt(_cursorIndexOfWideImageHeight);
            final int _tmpWideImageWidth;
            _tmpWideImageWidth = _cursor.getInt(_cursorIndexOfWideImageWidth);
            final String _tmpImageCpName;
            if (_cursor.isNull(_cursorIndexOfImageCpName)) {
              _tmpImageCpName = null;
            } else {
              _tmpImageCpName = _cursor.getString(_cursorIndexOfImageCpName);
            }
            final String _tmpShannonContentId;
            if (_cursor.isNull(_cursorIndexOfShannonContentId)) {
              _tmpShannonContentId = null;
            } else {
              _tmpShannonContentId = _cursor.getString(_cursorIndexOfShannonContentId);
            }
            final String _tmpShannonIdType;
            if (_cursor.isNull(_cursorIndexOfShannonIdType)) {
              _tmpShannonIdType = null;
            } else {
              _tmpShannonIdType = _cursor.getString(_cursorIndexOfShannonIdType);
            }
            final String _tmpSnsModuleHtml;
            if (_cursor.isNull(_cursorIndexOfSnsModuleHtml)) {
              _tmpSnsModuleHtml = null;
            } else {
              _tmpSnsModuleHtml = _cursor.getString(_cursorIndexOfSnsModuleHtml);
            }
            final int _tmpSnsModuleWidth;
            _tmpSnsModuleWidth = _cursor.getInt(_cursorIndexOfSnsModuleWidth);
            final int _tmpSnsModuleHeight;
            _tmpSnsModuleHeight = _cursor.getInt(_cursorIndexOfSnsModuleHeight);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            // A new TopicsDto is built for each row from the values read just above; nothing is
            // carried over from the previous row.
            _item = new TopicsDto(_tmpId,_tmpTopicsTitle,_tmpShareTitle,_tmpShareUrl,_tmpCommentCount,_tmpDisplayDate,_tmpCpName,_tmpMediaId,_tmpCategory,_tmpCreateTime,_tmpPriority,_tmpCommentatorProfileImageUrl1,_tmpCommentatorProfileImageUrl2,_tmpCommentatorProfileImageUrl3,_tmpIsExtra,_tmpIsNew,_tmpIsLive,_tmpIsOriginal,_tmpIsCommentatorComment,_tmpArticleTitle,_tmpArticleDescription,_tmpArticleLinkText,_tmpArticleLinkUrl,_tmpArticlePhotoLinkUrl,_tmpArticlePhotoLinkType,_tmpImageUrl,_tmpImageHeight,_tmpImageWidth,_tmpHdImageUrl,_tmpHdImageHeight,_tmpHdImageWidth,_tmpWideImageUrl,_tmpWideImageHeight,_tmpWideImageWidth,_tmpImageCpName,_tmpShannonContentId,_tmpShannonIdType,_tmpSnsModuleHtml,_tmpSnsModuleWidth,_tmpSnsModuleHeight,_tmpAuthorName);
            _result.add(_item);
          }
          // Returning the list completes the Single with it; the finally block still closes the
          // cursor afterwards.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the pooled query object until this callable is collected, so later subscriptions to
      // the same Single can rerun the query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites one stored topic in place, matching it by both id and category, inside its own
   * transaction; a dto with no matching row changes nothing and the empty transaction still
   * commits.
   */
  @Override
  public void update(final TopicsDto dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the dto into the UPDATE and executes it once; the number of changed rows it
      // yields is discarded, so the caller cannot tell whether a row matched.
      __updateAdapterOfTopicsDto.handle(dto);
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on whether setTransactionSuccessful was reached before any
      // exception.
      __db.endTransaction();
    }
  }

  /**
   * Reads the topics of one category as a Single; the category is bound now, and the query reruns
   * on each subscription against the current table.
   */
  @Override
  public Single<List<TopicsDto>> selectList(final String categoryName) {
    final String _sql = "SELECT * FROM TopicsDto WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryName == null) {
      // A null category yields an empty list, not the rows whose category is null, because
      // category = NULL matches nothing.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    return RxRoom.createSingle(new Callable<List<TopicsDto>>() {
      @Override
      public List<TopicsDto> call() throws Exception {
        // Runs on the subscribing thread each time the Single is subscribed; rows inserted or
        // deleted between subscriptions show up in the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topicsTitle");
          final int _cursorIndexOfShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shareTitle");
          final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
          final int _cursorIndexOfCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "cpName");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCommentatorProfileImageUrl1 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl1");
          final int _cursorIndexOfCommentatorProfileImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl2");
          final int _cursorIndexOfCommentatorProfileImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl3");
          final int _cursorIndexOfIsExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtra");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "isLive");
          final int _cursorIndexOfIsOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "isOriginal");
          final int _cursorIndexOfIsCommentatorComment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentatorComment");
          final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTitle");
          final int _cursorIndexOfArticleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "articleDescription");
          final int _cursorIndexOfArticleLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkText");
          final int _cursorIndexOfArticleLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkUrl");
          final int _cursorIndexOfArticlePhotoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkUrl");
          final int _cursorIndexOfArticlePhotoLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkType");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
          final int _cursorIndexOfHdImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageUrl");
          final int _cursorIndexOfHdImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageHeight");
          final int _cursorIndexOfHdImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageWidth");
          final int _cursorIndexOfWideImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageUrl");
          final int _cursorIndexOfWideImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageHeight");
          final int _cursorIndexOfWideImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageWidth");
          final int _cursorIndexOfImageCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCpName");
          final int _cursorIndexOfShannonContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonContentId");
          final int _cursorIndexOfShannonIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonIdType");
          final int _cursorIndexOfSnsModuleHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHtml");
          final int _cursorIndexOfSnsModuleWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleWidth");
          final int _cursorIndexOfSnsModuleHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHeight");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final List<TopicsDto> _result = new ArrayList<TopicsDto>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TopicsDto _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTopicsTitle;
            if (_cursor.isNull(_cursorIndexOfTopicsTitle)) {
              _tmpTopicsTitle = null;
            } else {
              _tmpTopicsTitle = _cursor.getString(_cursorIndexOfTopicsTitle);
            }
            final String _tmpShareTitle;
            if (_cursor.isNull(_cursorIndexOfShareTitle)) {
              _tmpShareTitle = null;
            } else {
              _tmpShareTitle = _cursor.getString(_cursorIndexOfShareTitle);
            }
            final String _tmpShareUrl;
            if (_cursor.isNull(_cursorIndexOfShareUrl)) {
              _tmpShareUrl = null;
            } else {
              _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            }
            final int _tmpCommentCount;
            _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
            final String _tmpDisplayDate;
            if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
              _tmpDisplayDate = null;
            } else {
              _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
            }
            final String _tmpCpName;
            if (_cursor.isNull(_cursorIndexOfCpName)) {
              _tmpCpName = null;
            } else {
              _tmpCpName = _cursor.getString(_cursorIndexOfCpName);
            }
            final String _tmpMediaId;
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null;
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final int _tmpCreateTime;
            _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpCommentatorProfileImageUrl1;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl1)) {
              _tmpCommentatorProfileImageUrl1 = null;
            } else {
              _tmpCommentatorProfileImageUrl1 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl1);
            }
            final String _tmpCommentatorProfileImageUrl2;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl2)) {
              _tmpCommentatorProfileImageUrl2 = null;
            } else {
              _tmpCommentatorProfileImageUrl2 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl2);
            }
            final String _tmpCommentatorProfileImageUrl3;
            if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl3)) {
              _tmpCommentatorProfileImageUrl3 = null;
            } else {
              _tmpCommentatorProfileImageUrl3 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl3);
            }
            final boolean _tmpIsExtra;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsExtra);
            _tmpIsExtra = _tmp != 0;
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final boolean _tmpIsLive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLive);
            _tmpIsLive = _tmp_2 != 0;
            final boolean _tmpIsOriginal;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOriginal);
            _tmpIsOriginal = _tmp_3 != 0;
            final boolean _tmpIsCommentatorComment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCommentatorComment);
            _tmpIsCommentatorComment = _tmp_4 != 0;
            final String _tmpArticleTitle;
            if (_cursor.isNull(_cursorIndexOfArticleTitle)) {
              _tmpArticleTitle = null;
            } else {
              _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
            }
            final String _tmpArticleDescription;
            if (_cursor.isNull(_cursorIndexOfArticleDescription)) {
              _tmpArticleDescription = null;
            } else {
              _tmpArticleDescription = _cursor.getString(_cursorIndexOfArticleDescription);
            }
            final String _tmpArticleLinkText;
            if (_cursor.isNull(_cursorIndexOfArticleLinkText)) {
              _tmpArticleLinkText = null;
            } else {
              _tmpArticleLinkText = _cursor.getString(_cursorIndexOfArticleLinkText);
            }
            final String _tmpArticleLinkUrl;
            if (_cursor.isNull(_cursorIndexOfArticleLinkUrl)) {
              _tmpArticleLinkUrl = null;
            } else {
              _tmpArticleLinkUrl = _cursor.getString(_cursorIndexOfArticleLinkUrl);
            }
            final String _tmpArticlePhotoLinkUrl;
            if (_cursor.isNull(_cursorIndexOfArticlePhotoLinkUrl)) {
              _tmpArticlePhotoLinkUrl = null;
            } else {
              _tmpArticlePhotoLinkUrl = _cursor.getString(_cursorIndexOfArticlePhotoLinkUrl);
            }
            final int _tmpArticlePhotoLinkType;
            _tmpArticlePhotoLinkType = _cursor.getInt(_cursorIndexOfArticlePhotoLinkType);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpImageHeight;
            _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
            final int _tmpImageWidth;
            _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
            final String _tmpHdImageUrl;
            if (_cursor.isNull(_cursorIndexOfHdImageUrl)) {
              _tmpHdImageUrl = null;
            } else {
              _tmpHdImageUrl = _cursor.getString(_cursorIndexOfHdImageUrl);
            }
            final int _tmpHdImageHeight;
            _tmpHdImageHeight = _cursor.getInt(_cursorIndexOfHdImageHeight);
            final int _tmpHdImageWidth;
            _tmpHdImageWidth = _cursor.getInt(_cursorIndexOfHdImageWidth);
            final String _tmpWideImageUrl;
            if (_cursor.isNull(_cursorIndexOfWideImageUrl)) {
              _tmpWideImageUrl = null;
            } else {
              _tmpWideImageUrl = _cursor.getString(_cursorIndexOfWideImageUrl);
            }
            final int _tmpWideImageHeight;
            _tmpWideImageHeight = _cursor.getInt(_cursorIndexOfWideImageHeight);
            final int _tmpWideImageWidth;
            _tmpWideImageWidth = _cursor.getInt(_cursorIndexOfWideImageWidth);
            final String _tmpImageCpName;
            if (_cursor.isNull(_cursorIndexOfImageCpName)) {
              _tmpImageCpName = null;
            } else {
              _tmpImageCpName = _cursor.getString(_cursorIndexOfImageCpName);
            }
            final String _tmpShannonContentId;
            if (_cursor.isNull(_cursorIndexOfShannonContentId)) {
              _tmpShannonContentId = null;
            } else {
              _tmpShannonContentId = _cursor.getString(_cursorIndexOfShannonContentId);
            }
            final String _tmpShannonIdType;
            if (_cursor.isNull(_cursorIndexOfShannonIdType)) {
              _tmpShannonIdType = null;
            } else {
              _tmpShannonIdType = _cursor.getString(_cursorIndexOfShannonIdType);
            }
            final String _tmpSnsModuleHtml;
            if (_cursor.isNull(_cursorIndexOfSnsModuleHtml)) {
              _tmpSnsModuleHtml = null;
            } else {
              _tmpSnsModuleHtml = _cursor.getString(_cursorIndexOfSnsModuleHtml);
            }
            final int _tmpSnsModuleWidth;
            _tmpSnsModuleWidth = _cursor.getInt(_cursorIndexOfSnsModuleWidth);
            final int _tmpSnsModuleHeight;
            _tmpSnsModuleHeight = _cursor.getInt(_cursorIndexOfSnsModuleHeight);
            final String _tmpAuthorName;
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _tmpAuthorName = null;
            } else {
              _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            // Each item's category equals the requested name, since the WHERE clause filtered on
            // it; its other fields are whatever the last insert or update wrote.
            _item = new TopicsDto(_tmpId,_tmpTopicsTitle,_tmpShareTitle,_tmpShareUrl,_tmpCommentCount,_tmpDisplayDate,_tmpCpName,_tmpMediaId,_tmpCategory,_tmpCreateTime,_tmpPriority,_tmpCommentatorProfileImageUrl1,_tmpCommentatorProfileImageUrl2,_tmpCommentatorProfileImageUrl3,_tmpIsExtra,_tmpIsNew,_tmpIsLive,_tmpIsOriginal,_tmpIsCommentatorComment,_tmpArticleTitle,_tmpArticleDescription,_tmpArticleLinkText,_tmpArticleLinkUrl,_tmpArticlePhotoLinkUrl,_tmpArticlePhotoLinkType,_tmpImageUrl,_tmpImageHeight,_tmpImageWidth,_tmpHdImageUrl,_tmpHdImageHeight,_tmpHdImageWidth,_tmpWideImageUrl,_tmpWideImageHeight,_tmpWideImageWidth,_tmpImageCpName,_tmpShannonContentId,_tmpShannonIdType,_tmpSnsModuleHtml,_tmpSnsModuleWidth,_tmpSnsModuleHeight,_tmpAuthorName);
            _result.add(_item);
          }
          // A category with no rows gives an empty list; the Single does not fail for it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to the pool when this callable is collected; the cursor of each
      // run is already closed in its own finally block.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts all rows in the table, across every category; the Single runs the query per
   * subscription and emits a number, 0 for an empty table.
   */
  @Override
  public Single<Integer> count() {
    final String _sql = "SELECT COUNT(*) FROM TopicsDto";
    // No arguments to bind; the pooled object is still held until finalize so that later
    // subscriptions can reuse it unchanged.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Opens, reads and closes a fresh cursor on each run, while the query object behind it
        // stays the same across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // Same guard as in count(String): a missing or null value becomes an
          // EmptyResultSetException error, which a COUNT(*) query does not trigger since it
          // returns one non-null row.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empties the whole table regardless of category, in its own transaction on the caller's thread.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound because the statement has no placeholders; the borrowed statement goes back
    // in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    __db.beginTransaction();
    try {
      // Deleting from an already empty table removes zero rows and is not an error; the count is
      // ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on success and failure alike, so the next delete()
      // can borrow it again.
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  /**
   * Looks up a topic by both id and category, the same pair the update uses to find its row, and
   * returns it or null, synchronously on the caller's thread.
   */
  @Override
  public TopicsDto select(final String topicsId, final String categoryName) {
    final String _sql = "SELECT * FROM TopicsDto WHERE id = ? AND category = ?";
    // Two arguments: index 1 takes the id and index 2 the category, in the order the placeholders
    // appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (topicsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicsId);
    }
    // Moving the index to 2 targets the category placeholder; a null for either argument makes the
    // whole WHERE clause false, so the result is null.
    _argIndex = 2;
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    // Same blocking-call check as in select(String), done after both values are bound and before
    // the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as in the other readers; a column missing from the cursor
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopicsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topicsTitle");
      final int _cursorIndexOfShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "shareTitle");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "cpName");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfCommentatorProfileImageUrl1 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl1");
      final int _cursorIndexOfCommentatorProfileImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl2");
      final int _cursorIndexOfCommentatorProfileImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentatorProfileImageUrl3");
      final int _cursorIndexOfIsExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtra");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "isLive");
      final int _cursorIndexOfIsOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "isOriginal");
      final int _cursorIndexOfIsCommentatorComment = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommentatorComment");
      final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTitle");
      final int _cursorIndexOfArticleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "articleDescription");
      final int _cursorIndexOfArticleLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkText");
      final int _cursorIndexOfArticleLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articleLinkUrl");
      final int _cursorIndexOfArticlePhotoLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkUrl");
      final int _cursorIndexOfArticlePhotoLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "articlePhotoLinkType");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
      final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
      final int _cursorIndexOfHdImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageUrl");
      final int _cursorIndexOfHdImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageHeight");
      final int _cursorIndexOfHdImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "hdImageWidth");
      final int _cursorIndexOfWideImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageUrl");
      final int _cursorIndexOfWideImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageHeight");
      final int _cursorIndexOfWideImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "wideImageWidth");
      final int _cursorIndexOfImageCpName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCpName");
      final int _cursorIndexOfShannonContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonContentId");
      final int _cursorIndexOfShannonIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "shannonIdType");
      final int _cursorIndexOfSnsModuleHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHtml");
      final int _cursorIndexOfSnsModuleWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleWidth");
      final int _cursorIndexOfSnsModuleHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "snsModuleHeight");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final TopicsDto _result;
      // Reads the first matching row only; any further rows with the same id and category are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTopicsTitle;
        if (_cursor.isNull(_cursorIndexOfTopicsTitle)) {
          _tmpTopicsTitle = null;
        } else {
          _tmpTopicsTitle = _cursor.getString(_cursorIndexOfTopicsTitle);
        }
        final String _tmpShareTitle;
        if (_cursor.isNull(_cursorIndexOfShareTitle)) {
          _tmpShareTitle = null;
        } else {
          _tmpShareTitle = _cursor.getString(_cursorIndexOfShareTitle);
        }
        final String _tmpShareUrl;
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _tmpShareUrl = null;
        } else {
          _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        final String _tmpCpName;
        if (_cursor.isNull(_cursorIndexOfCpName)) {
          _tmpCpName = null;
        } else {
          _tmpCpName = _cursor.getString(_cursorIndexOfCpName);
        }
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final int _tmpCreateTime;
        _tmpCreateTime = _cursor.getInt(_cursorIndexOfCreateTime);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpCommentatorProfileImageUrl1;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl1)) {
          _tmpCommentatorProfileImageUrl1 = null;
        } else {
          _tmpCommentatorProfileImageUrl1 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl1);
        }
        final String _tmpCommentatorProfileImageUrl2;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl2)) {
          _tmpCommentatorProfileImageUrl2 = null;
        } else {
          _tmpCommentatorProfileImageUrl2 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl2);
        }
        final String _tmpCommentatorProfileImageUrl3;
        if (_cursor.isNull(_cursorIndexOfCommentatorProfileImageUrl3)) {
          _tmpCommentatorProfileImageUrl3 = null;
        } else {
          _tmpCommentatorProfileImageUrl3 = _cursor.getString(_cursorIndexOfCommentatorProfileImageUrl3);
        }
        final boolean _tmpIsExtra;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsExtra);
        _tmpIsExtra = _tmp != 0;
        final boolean _tmpIsNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_1 != 0;
        final boolean _tmpIsLive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLive);
        _tmpIsLive = _tmp_2 != 0;
        final boolean _tmpIsOriginal;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOriginal);
        _tmpIsOriginal = _tmp_3 != 0;
        final boolean _tmpIsCommentatorComment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCommentatorComment);
        _tmpIsCommentatorComment = _tmp_4 != 0;
        final String _tmpArticleTitle;
        if (_cursor.isNull(_cursorIndexOfArticleTitle)) {
          _tmpArticleTitle = null;
        } else {
          _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
        }
        final String _tmpArticleDescription;
        if (_cursor.isNull(_cursorIndexOfArticleDescription)) {
          _tmpArticleDescription = null;
        } else {
          _tmpArticleDescription = _cursor.getString(_cursorIndexOfArticleDescription);
        }
        final String _tmpArticleLinkText;
        if (_cursor.isNull(_cursorIndexOfArticleLinkText)) {
          _tmpArticleLinkText = null;
        } else {
          _tmpArticleLinkText = _cursor.getString(_cursorIndexOfArticleLinkText);
        }
        final String _tmpArticleLinkUrl;
        if (_cursor.isNull(_cursorIndexOfArticleLinkUrl)) {
          _tmpArticleLinkUrl = null;
        } else {
          _tmpArticleLinkUrl = _cursor.getString(_cursorIndexOfArticleLinkUrl);
        }
        final String _tmpArticlePhotoLinkUrl;
        if (_cursor.isNull(_cursorIndexOfArticlePhotoLinkUrl)) {
          _tmpArticlePhotoLinkUrl = null;
        } else {
          _tmpArticlePhotoLinkUrl = _cursor.getString(_cursorIndexOfArticlePhotoLinkUrl);
        }
        final int _tmpArticlePhotoLinkType;
        _tmpArticlePhotoLinkType = _cursor.getInt(_cursorIndexOfArticlePhotoLinkType);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final int _tmpImageHeight;
        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
        final int _tmpImageWidth;
        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
        final String _tmpHdImageUrl;
        if (_cursor.isNull(_cursorIndexOfHdImageUrl)) {
          _tmpHdImageUrl = null;
        } else {
          _tmpHdImageUrl = _cursor.getString(_cursorIndexOfHdImageUrl);
        }
        final int _tmpHdImageHeight;
        _tmpHdImageHeight = _cursor.getInt(_cursorIndexOfHdImageHeight);
        final int _tmpHdImageWidth;
        _tmpHdImageWidth = _cursor.getInt(_cursorIndexOfHdImageWidth);
        final String _tmpWideImageUrl;
        if (_cursor.isNull(_cursorIndexOfWideImageUrl)) {
          _tmpWideImageUrl = null;
        } else {
          _tmpWideImageUrl = _cursor.getString(_cursorIndexOfWideImageUrl);
        }
        final int _tmpWideImageHeight;
        _tmpWideImageHeight = _cursor.getInt(_cursorIndexOfWideImageHeight);
        final int _tmpWideImageWidth;
        _tmpWideImageWidth = _cursor.getInt(_cursorIndexOfWideImageWidth);
        final String _tmpImageCpName;
        if (_cursor.isNull(_cursorIndexOfImageCpName)) {
          _tmpImageCpName = null;
        } else {
          _tmpImageCpName = _cursor.getString(_cursorIndexOfImageCpName);
        }
        final String _tmpShannonContentId;
        if (_cursor.isNull(_cursorIndexOfShannonContentId)) {
          _tmpShannonContentId = null;
        } else {
          _tmpShannonContentId = _cursor.getString(_cursorIndexOfShannonContentId);
        }
        final String _tmpShannonIdType;
        if (_cursor.isNull(_cursorIndexOfShannonIdType)) {
          _tmpShannonIdType = null;
        } else {
          _tmpShannonIdType = _cursor.getString(_cursorIndexOfShannonIdType);
        }
        final String _tmpSnsModuleHtml;
        if (_cursor.isNull(_cursorIndexOfSnsModuleHtml)) {
          _tmpSnsModuleHtml = null;
        } else {
          _tmpSnsModuleHtml = _cursor.getString(_cursorIndexOfSnsModuleHtml);
        }
        final int _tmpSnsModuleWidth;
        _tmpSnsModuleWidth = _cursor.getInt(_cursorIndexOfSnsModuleWidth);
        final int _tmpSnsModuleHeight;
        _tmpSnsModuleHeight = _cursor.getInt(_cursorIndexOfSnsModuleHeight);
        final String _tmpAuthorName;
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _tmpAuthorName = null;
        } else {
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        // Same constructor call as in the other three readers; all four mapping blocks must stay
        // identical whenever a TopicsDto field is added or reordered.
        _result = new TopicsDto(_tmpId,_tmpTopicsTitle,_tmpShareTitle,_tmpShareUrl,_tmpCommentCount,_tmpDisplayDate,_tmpCpName,_tmpMediaId,_tmpCategory,_tmpCreateTime,_tmpPriority,_tmpCommentatorProfileImageUrl1,_tmpCommentatorProfileImageUrl2,_tmpCommentatorProfileImageUrl3,_tmpIsExtra,_tmpIsNew,_tmpIsLive,_tmpIsOriginal,_tmpIsCommentatorComment,_tmpArticleTitle,_tmpArticleDescription,_tmpArticleLinkText,_tmpArticleLinkUrl,_tmpArticlePhotoLinkUrl,_tmpArticlePhotoLinkType,_tmpImageUrl,_tmpImageHeight,_tmpImageWidth,_tmpHdImageUrl,_tmpHdImageHeight,_tmpHdImageWidth,_tmpWideImageUrl,_tmpWideImageHeight,_tmpWideImageWidth,_tmpImageCpName,_tmpShannonContentId,_tmpShannonIdType,_tmpSnsModuleHtml,_tmpSnsModuleWidth,_tmpSnsModuleHeight,_tmpAuthorName);
      } else {
        _result = null;
      }
      // Null when nothing matched both id and category.
      return _result;
    } finally {
      _cursor.close();
      // Released here, right after use, because this read is synchronous and nothing keeps the
      // query object afterwards.
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters: every field maps directly to a text or integer
   * column, booleans included as 0 or 1.
   */
  public static List<Class<?>> getRequiredConverters() {
    // The returned list is empty and immutable, so callers cannot add converters to it.
    return Collections.emptyList();
  }
}
