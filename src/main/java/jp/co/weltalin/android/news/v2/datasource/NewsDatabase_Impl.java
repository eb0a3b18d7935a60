/*
 * Supplies the SQLite schema and DAO access for five tables: TopicsDto, ReadingHistoryDto,
 * DislikeArticleDto, ArticleReactionDto and MissedTopicsDto. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates those tables, and wraps it in the
 * helper from the configured factory. On open, the delegate stores the database handle and starts
 * the invalidation tracker that createInvalidationTracker set up for the same five table names.
 * Each DAO getter builds its implementation once, on first call, and passes this database to it.
 * clearAllTables empties every table in one transaction, then checkpoints and compacts the file.
 */
package jp.co.weltalin.android.news.v2.datasource;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.weltalin.android.news.v2.repository.ArticleReactionDao;
import jp.co.weltalin.android.news.v2.repository.ArticleReactionDaoImpl;
import jp.co.weltalin.android.news.v2.repository.DislikeArticleDao;
import jp.co.weltalin.android.news.v2.repository.DislikeArticleDaoImpl;
import jp.co.weltalin.android.news.v2.repository.MissedTopicsDao;
import jp.co.weltalin.android.news.v2.repository.MissedTopicsDaoImpl;
import jp.co.weltalin.android.news.v2.repository.ReadingHistoryDao;
import jp.co.weltalin.android.news.v2.repository.ReadingHistoryDaoImpl;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsDao;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsDaoImpl;

/**
 * Room implementation of NewsDatabase; the five volatile fields hold the DAO instances that the
 * getters create on first call and share for the life of this object.
 */
public final class NewsDatabase_Impl extends NewsDatabase {
  /**
   * Null until topics() is first called. Volatile, so a thread that reads it outside the lock sees
   * a fully built TopicsDaoImpl.
   */
  private volatile TopicsDao _topicsDao;

  /**
   * Null until getSyncDao() is first called; filled under the same lock on this object as the
   * other DAO fields.
   */
  private volatile ReadingHistoryDao _readingHistoryDao;

  /**
   * Null until getPageDao() is first called; afterwards it holds the single DislikeArticleDaoImpl
   * handed to every caller.
   */
  private volatile DislikeArticleDao _dislikeArticleDao;

  /**
   * Null until getEntryDao() is first called; afterwards it holds the single
   * ArticleReactionDaoImpl handed to every caller.
   */
  private volatile ArticleReactionDao _articleReactionDao;

  /**
   * Null until getReadDao() is first called; afterwards it holds the single MissedTopicsDaoImpl
   * handed to every caller.
   */
  private volatile MissedTopicsDao _missedTopicsDao;

  @Override
  public ArticleReactionDao getEntryDao() {
    // Fast path with no lock: once the field is set, every later call returns the same
    // ArticleReactionDaoImpl.
    if (_articleReactionDao != null) {
      return _articleReactionDao;
    } else {
      synchronized(this) {
        // Second null check under the lock. If two threads both saw null above, the first creates
        // the instance and the second finds it set here, so only one implementation is ever built.
        if(_articleReactionDao == null) {
          _articleReactionDao = new ArticleReactionDaoImpl(this);
        }
        return _articleReactionDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because five deletes plus a VACUUM can block for
    // a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs the five deletes as one transaction: either all tables are emptied or, if a delete
      // throws, endTransaction rolls every delete back.
      super.beginTransaction();
      // Deletes rows rather than dropping tables, so the schema and the room_master_table row stay
      // in place for the next open.
      _db.execSQL("DELETE FROM `TopicsDto`");
      _db.execSQL("DELETE FROM `ReadingHistoryDto`");
      _db.execSQL("DELETE FROM `DislikeArticleDto`");
      _db.execSQL("DELETE FROM `ArticleReactionDto`");
      _db.execSQL("DELETE FROM `MissedTopicsDto`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete. Without setTransactionSuccessful, ending the transaction
      // rolls back the deletes, but the checkpoint and VACUUM below still run.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log pages into the main file, so the VACUUM that
      // follows works on the emptied data. The returned cursor is closed at once because its rows
      // are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction above leaves it open, so the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views whose changes
    // need to be traced to base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TopicsDto","ReadingHistoryDto","DislikeArticleDto","ArticleReactionDto","MissedTopicsDto");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 15. RoomOpenHelper calls back into it to create,
    // migrate, open and validate the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL. The primary key is the pair (id, category), so the rows ("a1",
        // "sports") and ("a1", "economy") can both exist, but a second ("a1", "sports") conflicts
        // with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsDto` (`id` TEXT NOT NULL, `topicsTitle` TEXT NOT NULL, `shareTitle` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `displayDate` TEXT NOT NULL, `cpName` TEXT NOT NULL, `mediaId` TEXT NOT NULL, `category` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `commentatorProfileImageUrl1` TEXT NOT NULL, `commentatorProfileImageUrl2` TEXT NOT NULL, `commentatorProfileImageUrl3` TEXT NOT NULL, `isExtra` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `isOriginal` INTEGER NOT NULL, `isCommentatorComment` INTEGER NOT NULL, `articleTitle` TEXT NOT NULL, `articleDescription` TEXT NOT NULL, `articleLinkText` TEXT NOT NULL, `articleLinkUrl` TEXT NOT NULL, `articlePhotoLinkUrl` TEXT NOT NULL, `articlePhotoLinkType` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `imageHeight` INTEGER NOT NULL, `imageWidth` INTEGER NOT NULL, `hdImageUrl` TEXT NOT NULL, `hdImageHeight` INTEGER NOT NULL, `hdImageWidth` INTEGER NOT NULL, `wideImageUrl` TEXT NOT NULL, `wideImageHeight` INTEGER NOT NULL, `wideImageWidth` INTEGER NOT NULL, `imageCpName` TEXT NOT NULL, `shannonContentId` TEXT NOT NULL, `shannonIdType` TEXT NOT NULL, `snsModuleHtml` TEXT NOT NULL, `snsModuleWidth` INTEGER NOT NULL, `snsModuleHeight` INTEGER NOT NULL, `authorName` TEXT NOT NULL, PRIMARY KEY(`id`, `category`))");
        // The composite key (articleId, contentId) lets one articleId appear with several
        // contentIds; only a repeat of the same pair is a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadingHistoryDto` (`articleId` TEXT NOT NULL, `serviceCode` TEXT NOT NULL, `contentId` TEXT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `accessTime` INTEGER NOT NULL, PRIMARY KEY(`articleId`, `contentId`))");
        // Keyed by contentId alone, so each content has at most one row here, holding its
        // accessTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DislikeArticleDto` (`contentId` TEXT NOT NULL, `accessTime` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
        // Keyed by contentId alone, so a content holds a single reactionType at a time rather than
        // a list of reactions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleReactionDto` (`contentId` TEXT NOT NULL, `accessTime` INTEGER NOT NULL, `reactionType` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
        // Keyed by topicsId alone, so each topic has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MissedTopicsDto` (`topicsId` TEXT NOT NULL, `label` TEXT NOT NULL, `title` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `publishedTime` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `squareThumbnailUrl` TEXT NOT NULL, `precis` TEXT NOT NULL, PRIMARY KEY(`topicsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any earlier row with the same id. The hash written here is
        // the same string passed to RoomOpenHelper below, and RoomOpenHelper compares the two when
        // the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d3acec8150f54c92add8b4ba3665dd3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run on a database where some of the tables were never created.
        // room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `TopicsDto`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadingHistoryDto`");
        _db.execSQL("DROP TABLE IF EXISTS `DislikeArticleDto`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleReactionDto`");
        _db.execSQL("DROP TABLE IF EXISTS `MissedTopicsDto`");
        // Registered callbacks are told about the destructive migration only after all five tables
        // are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation to each registered callback in registration order; the
        // tables already exist at this point.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts, because the tracker and the DAOs run
        // their statements through this database object.
        mDatabase = _db;
        // Starts change tracking on the open connection for the five table names passed to the
        // InvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run last, so they see a database with the handle set and tracking already
            // running.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers before migrations change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 41 equals the number of TopicsDto columns put below. Each Column gives
        // name, affinity, NOT NULL flag, position in the primary key (0 if not in the key),
        // default value and origin.
        final HashMap<String, TableInfo.Column> _columnsTopicsDto = new HashMap<String, TableInfo.Column>(41);
        // Primary-key position 1. Together with category at position 2, this mirrors PRIMARY
        // KEY(`id`, `category`); swapping the two numbers would make validation fail against the
        // created table.
        _columnsTopicsDto.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("topicsTitle", new TableInfo.Column("topicsTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("shareTitle", new TableInfo.Column("shareTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("displayDate", new TableInfo.Column("displayDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("cpName", new TableInfo.Column("cpName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 marks category as the second part of the TopicsDto key.
        _columnsTopicsDto.put("category", new TableInfo.Column("category", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("commentatorProfileImageUrl1", new TableInfo.Column("commentatorProfileImageUrl1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("commentatorProfileImageUrl2", new TableInfo.Column("commentatorProfileImageUrl2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("commentatorProfileImageUrl3", new TableInfo.Column("commentatorProfileImageUrl3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("isExtra", new TableInfo.Column("isExtra", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("isLive", new TableInfo.Column("isLive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("isOriginal", new TableInfo.Column("isOriginal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("isCommentatorComment", new TableInfo.Column("isCommentatorComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articleTitle", new TableInfo.Column("articleTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articleDescription", new TableInfo.Column("articleDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articleLinkText", new TableInfo.Column("articleLinkText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articleLinkUrl", new TableInfo.Column("articleLinkUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articlePhotoLinkUrl", new TableInfo.Column("articlePhotoLinkUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("articlePhotoLinkType", new TableInfo.Column("articlePhotoLinkType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("imageHeight", new TableInfo.Column("imageHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("imageWidth", new TableInfo.Column("imageWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("hdImageUrl", new TableInfo.Column("hdImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("hdImageHeight", new TableInfo.Column("hdImageHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("hdImageWidth", new TableInfo.Column("hdImageWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("wideImageUrl", new TableInfo.Column("wideImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("wideImageHeight", new TableInfo.Column("wideImageHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("wideImageWidth", new TableInfo.Column("wideImageWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("imageCpName", new TableInfo.Column("imageCpName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("shannonContentId", new TableInfo.Column("shannonContentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("shannonIdType", new TableInfo.Column("shannonIdType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("snsModuleHtml", new TableInfo.Column("snsModuleHtml", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("snsModuleWidth", new TableInfo.Column("snsModuleWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("snsModuleHeight", new TableInfo.Column("snsModuleHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicsDto.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected table has no foreign keys and no indices, so an index added to
        // the file by hand would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicsDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicsDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicsDto = new TableInfo("TopicsDto", _columnsTopicsDto, _foreignKeysTopicsDto, _indicesTopicsDto);
        // Reads the live table's columns, foreign keys and indices from the opened database.
        final TableInfo _existingTopicsDto = TableInfo.read(_db, "TopicsDto");
        // Comparison covers names, affinities, NOT NULL flags, key positions and defaults. Any
        // column added, removed or retyped only on one side fails here.
        if (! _infoTopicsDto.equals(_existingTopicsDto)) {
          return new RoomOpenHelper.ValidationResult(false, "TopicsDto(jp.co.weltalin.android.news.v2.repository.topicslist.TopicsDto).\n"
                  + " Expected:\n" + _infoTopicsDto + "\n"
                  + " Found:\n" + _existingTopicsDto);
        }
        // Six columns. articleId is key position 1 and contentId is position 2, matching PRIMARY
        // KEY(`articleId`, `contentId`).
        final HashMap<String, TableInfo.Column> _columnsReadingHistoryDto = new HashMap<String, TableInfo.Column>(6);
        _columnsReadingHistoryDto.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingHistoryDto.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 makes contentId the second key column even though it is declared third in the
        // table.
        _columnsReadingHistoryDto.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingHistoryDto.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingHistoryDto.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingHistoryDto.put("accessTime", new TableInfo.Column("accessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadingHistoryDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadingHistoryDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadingHistoryDto = new TableInfo("ReadingHistoryDto", _columnsReadingHistoryDto, _foreignKeysReadingHistoryDto, _indicesReadingHistoryDto);
        final TableInfo _existingReadingHistoryDto = TableInfo.read(_db, "ReadingHistoryDto");
        if (! _infoReadingHistoryDto.equals(_existingReadingHistoryDto)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadingHistoryDto(jp.co.weltalin.android.news.v2.repository.ReadingHistoryDto).\n"
                  + " Expected:\n" + _infoReadingHistoryDto + "\n"
                  + " Found:\n" + _existingReadingHistoryDto);
        }
        // Two columns; only contentId is in the key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsDislikeArticleDto = new HashMap<String, TableInfo.Column>(2);
        _columnsDislikeArticleDto.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDislikeArticleDto.put("accessTime", new TableInfo.Column("accessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDislikeArticleDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDislikeArticleDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDislikeArticleDto = new TableInfo("DislikeArticleDto", _columnsDislikeArticleDto, _foreignKeysDislikeArticleDto, _indicesDislikeArticleDto);
        final TableInfo _existingDislikeArticleDto = TableInfo.read(_db, "DislikeArticleDto");
        if (! _infoDislikeArticleDto.equals(_existingDislikeArticleDto)) {
          return new RoomOpenHelper.ValidationResult(false, "DislikeArticleDto(jp.co.weltalin.android.news.v2.repository.DislikeArticleDto).\n"
                  + " Expected:\n" + _infoDislikeArticleDto + "\n"
                  + " Found:\n" + _existingDislikeArticleDto);
        }
        // Three columns; contentId is the whole key, and accessTime and reactionType hold position
        // 0.
        final HashMap<String, TableInfo.Column> _columnsArticleReactionDto = new HashMap<String, TableInfo.Column>(3);
        _columnsArticleReactionDto.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleReactionDto.put("accessTime", new TableInfo.Column("accessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleReactionDto.put("reactionType", new TableInfo.Column("reactionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleReactionDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleReactionDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleReactionDto = new TableInfo("ArticleReactionDto", _columnsArticleReactionDto, _foreignKeysArticleReactionDto, _indicesArticleReactionDto);
        final TableInfo _existingArticleReactionDto = TableInfo.read(_db, "ArticleReactionDto");
        if (! _infoArticleReactionDto.equals(_existingArticleReactionDto)) {
          return new RoomOpenHelper.ValidationResult(false, "ArticleReactionDto(jp.co.weltalin.android.news.v2.repository.ArticleReactionDto).\n"
                  + " Expected:\n" + _infoArticleReactionDto + "\n"
                  + " Found:\n" + _existingArticleReactionDto);
        }
        // Eight columns; topicsId alone forms the key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsMissedTopicsDto = new HashMap<String, TableInfo.Column>(8);
        _columnsMissedTopicsDto.put("topicsId", new TableInfo.Column("topicsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("publishedTime", new TableInfo.Column("publishedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("squareThumbnailUrl", new TableInfo.Column("squareThumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissedTopicsDto.put("precis", new TableInfo.Column("precis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissedTopicsDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissedTopicsDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMissedTopicsDto = new TableInfo("MissedTopicsDto", _columnsMissedTopicsDto, _foreignKeysMissedTopicsDto, _indicesMissedTopicsDto);
        final TableInfo _existingMissedTopicsDto = TableInfo.read(_db, "MissedTopicsDto");
        if (! _infoMissedTopicsDto.equals(_existingMissedTopicsDto)) {
          return new RoomOpenHelper.ValidationResult(false, "MissedTopicsDto(jp.co.weltalin.android.news.v2.repository.MissedTopicsDto).\n"
                  + " Expected:\n" + _infoMissedTopicsDto + "\n"
                  + " Found:\n" + _existingMissedTopicsDto);
        }
        // Reached only when all five tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2d3acec8150f54c92add8b4ba3665dd3", "d627f191924c6cee490d394ae56fa863");
    // The open helper uses the configured name, so a null name from the configuration gives the
    // factory an unnamed database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the SQLite implementation can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public DislikeArticleDao getPageDao() {
    // Same once-only pattern as getEntryDao, here building DislikeArticleDaoImpl.
    if (_dislikeArticleDao != null) {
      return _dislikeArticleDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that racing first callers share one instance.
        if(_dislikeArticleDao == null) {
          _dislikeArticleDao = new DislikeArticleDaoImpl(this);
        }
        return _dislikeArticleDao;
      }
    }
  }

  @Override
  public MissedTopicsDao getReadDao() {
    // Same once-only pattern, building MissedTopicsDaoImpl on the first call.
    if (_missedTopicsDao != null) {
      return _missedTopicsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that racing first callers share one instance.
        if(_missedTopicsDao == null) {
          _missedTopicsDao = new MissedTopicsDaoImpl(this);
        }
        return _missedTopicsDao;
      }
    }
  }

  @Override
  public ReadingHistoryDao getSyncDao() {
    // Same once-only pattern, building ReadingHistoryDaoImpl on the first call.
    if (_readingHistoryDao != null) {
      return _readingHistoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that racing first callers share one instance.
        if(_readingHistoryDao == null) {
          _readingHistoryDao = new ReadingHistoryDaoImpl(this);
        }
        return _readingHistoryDao;
      }
    }
  }

  @Override
  public TopicsDao topics() {
    // Same once-only pattern, building TopicsDaoImpl on the first call.
    if (_topicsDao != null) {
      return _topicsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that racing first callers share one instance.
        if(_topicsDao == null) {
          _topicsDao = new TopicsDaoImpl(this);
        }
        return _topicsDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the interface, not by the implementation, matching the types the getters return.
    _typeConvertersMap.put(TopicsDao.class, TopicsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReadingHistoryDao.class, ReadingHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DislikeArticleDao.class, DislikeArticleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ArticleReactionDao.class, ArticleReactionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MissedTopicsDao.class, MissedTopicsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so no automatic migrations come from here, and the spec map passed in
    // is not read.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set: no AutoMigrationSpec instances have to be supplied when the database is built.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
