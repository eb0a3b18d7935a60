/*
 * Holds a one-thread background executor and the Room migrations that take the database schema
 * from version 1 to 15, each a Migration whose migrate runs raw SQL on the SupportSQLiteDatabase
 * it is given. When Room upgrades across several versions it applies these steps in version order,
 * so each one relies on the schema the previous step left; for example MIGRATION_4_5 reads the
 * ReadingHistoryDto table made by MIGRATION_2_3. A table whose primary key or column names change
 * is rebuilt: create a new table, copy the rows, drop the old table, then rename the new one to
 * the old name, because ALTER TABLE cannot change a primary key. Each NOT NULL column added to an
 * existing table carries a default, so rows already stored get a value.
 */
package jp.co.weltalin.android.news.v2.datasource

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * There is a single worker thread, so tasks queued here run one at a time in the order they were
 * submitted, off the caller's thread.
 */
private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * Queues f and returns without waiting for it to run; a slow f delays every task queued after it.
 */
fun runOnIoExecutor(f: () -> Unit) {
    ioExecutor.execute(f)
}

/**
 * Renames the table in place, so its columns and rows stay as they were.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // テーブル名を合わせる
        database.execSQL("ALTER TABLE TopicsEntity RENAME TO TopicsDto")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    // IF NOT EXISTS lets this step pass when the table is already there. The key (id, serviceCode)
    // allows the same id to appear once for each serviceCode.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 閲覧履歴を保存するテーブルの作成
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `ReadingHistoryDto` " +
                "(`id` TEXT NOT NULL, `serviceCode` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL, " +
                "`category` TEXT NOT NULL, " +
                "`accessTime` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`, `serviceCode`))"
        )
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    // Existing TopicsDto rows get '' here, because SQLite only adds a NOT NULL column to a table
    // that may have rows when the column has a non-null default.
    override fun migrate(database: SupportSQLiteDatabase) {
        // idのタイプを保存するカラムの追加
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `shannonIdType` TEXT NOT NULL DEFAULT ''"
        )
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    // ReadingHistoryDto is rebuilt because its key changes: id becomes articleId and contentId
    // joins the key. The copy lists no contentId, so every old row gets ''; for example ('x',
    // 's1') becomes ('x', 's1', ''). The old keys are unique per (id, serviceCode), so the plain
    // INSERT cannot collide. The drop and rename must follow the copy, and the final name must be
    // ReadingHistoryDto, because later migrations use that name.
    override fun migrate(database: SupportSQLiteDatabase) {
        // id を articleId に改め、contentId カラムを主キーに加えたテーブルを作成
        database.execSQL(
            """
                CREATE TABLE IF NOT EXISTS new_ReadingHistoryDto (
                    articleId TEXT NOT NULL,
                    serviceCode TEXT NOT NULL,
                    contentId TEXT NOT NULL DEFAULT '',
                    title TEXT NOT NULL,
                    category TEXT NOT NULL,
                    accessTime INTEGER NOT NULL,
                    PRIMARY KEY(articleId, serviceCode, contentId)
                )
                """.trimIndent()
        )
        // データコピー
        database.execSQL(
            """
                INSERT INTO new_ReadingHistoryDto (
                    articleId,
                    serviceCode,
                    title,
                    category,
                    accessTime)
                SELECT id, serviceCode, title, category, accessTime FROM ReadingHistoryDto
                """.trimIndent()
        )
        // 旧テーブル破棄
        database.execSQL("DROP TABLE ReadingHistoryDto")
        // 新テーブルのリネーム
        database.execSQL("ALTER TABLE new_ReadingHistoryDto RENAME TO ReadingHistoryDto")

        // snsModuleのカラムを追加
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `snsModuleHtml` TEXT NOT NULL DEFAULT ''"
        )
        // Width and height default to 0 so that rows already in TopicsDto satisfy NOT NULL. Each
        // ALTER TABLE adds only one column, so every column needs its own statement.
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `snsModuleWidth` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `snsModuleHeight` INTEGER NOT NULL DEFAULT 0"
        )
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    // The key is contentId alone, so the table holds at most one row per contentId.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 「よくない(dislike)」記事を保存するテーブルの作成
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `DislikeArticleDto` " +
                "(`contentId` TEXT NOT NULL, " +
                "`accessTime` INTEGER NOT NULL, " +
                "PRIMARY KEY(`contentId`))"
        )
    }
}

/**
 * The key narrows to (articleId, contentId), and rows are copied with INSERT OR REPLACE in
 * accessTime order. If rows ('a1','s1','') and ('a1','s2','') both exist, only the most recently
 * accessed one is kept.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    // When two rows share (articleId, contentId) and have the same accessTime, this query does not
    // fix which one is written last, so either may survive. serviceCode stays as an ordinary
    // column and takes the value from the row that survives. The drop and rename must follow the
    // copy, or the history rows would be lost.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 主キーから serviceCode を外したテーブルを作成
        database.execSQL(
            """
                CREATE TABLE IF NOT EXISTS copy_ReadingHistoryDto (
                    articleId TEXT NOT NULL,
                    serviceCode TEXT NOT NULL,
                    contentId TEXT NOT NULL DEFAULT '',
                    title TEXT NOT NULL,
                    category TEXT NOT NULL,
                    accessTime INTEGER NOT NULL,
                    PRIMARY KEY(articleId, contentId)
                )
                """.trimIndent()
        )
        // データコピー
        database.execSQL(
            """
                INSERT OR REPLACE INTO copy_ReadingHistoryDto (
                    articleId,
                    serviceCode,
                    contentId,
                    title,
                    category,
                    accessTime)
                SELECT articleId, serviceCode, contentId, title, category, accessTime FROM ReadingHistoryDto
                ORDER BY accessTime
                """.trimIndent()
        )
        // 旧テーブル破棄
        database.execSQL("DROP TABLE ReadingHistoryDto")
        // 新テーブルのリネーム
        database.execSQL("ALTER TABLE copy_ReadingHistoryDto RENAME TO ReadingHistoryDto")
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    // MIGRATION_13_14 drops this table again, so a database at version 14 or later has no
    // LikeArticleDto.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 「Like」記事を保存するテーブルの作成
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `LikeArticleDto` " +
                "(`contentId` TEXT NOT NULL, " +
                "`accessTime` INTEGER NOT NULL, " +
                "PRIMARY KEY(`contentId`))"
        )
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    // The key is contentId alone, so each contentId can hold only one reactionType at a time.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 「Reaction」の種別+記事を保存するテーブルの作成
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `ArticleReactionDto` " +
                "(`contentId` TEXT NOT NULL, " +
                "`accessTime` INTEGER NOT NULL," +
                "`reactionType` INTEGER NOT NULL, " +
                "PRIMARY KEY(`contentId`))"
        )
    }
}

val MIGRATION_9_10 = object : Migration(9, 10) {
    // Every column is NOT NULL with no default, so an insert must give all eight values.
    // publishedTime is stored as TEXT, unlike the INTEGER accessTime columns in the other tables.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 「見逃し記事(トピックス)」を保存するテーブルの作成
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `MissedTopicsDto` " +
                "(`topicsId` TEXT NOT NULL," +
                "`label` TEXT NOT NULL," +
                "`title` TEXT NOT NULL," +
                "`commentCount` INTEGER NOT NULL," +
                "`publishedTime` TEXT NOT NULL," +
                "`thumbnailUrl` TEXT NOT NULL," +
                "`squareThumbnailUrl` TEXT NOT NULL," +
                "`precis` TEXT NOT NULL," +
                "PRIMARY KEY(`topicsId`))"
        )
    }
}

val MIGRATION_10_11 = object : Migration(10, 11) {
    // Rows already stored get 0 for isOriginal.
    override fun migrate(database: SupportSQLiteDatabase) {
        // isOriginalカラムの追加
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `isOriginal` INTEGER NOT NULL DEFAULT 0"
        )
    }
}

val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // authorName defaults to '' and isCommentatorComment to 0 for rows already stored. They
        // take two statements because each ALTER TABLE adds one column.
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `authorName` TEXT NOT NULL DEFAULT ''"
        )
        database.execSQL(
            "ALTER TABLE `TopicsDto` ADD COLUMN `isCommentatorComment` INTEGER NOT NULL DEFAULT 0"
        )
    }
}

val MIGRATION_12_13 = object : Migration(12, 13) {
    // TopicsDto is rebuilt only to rename topicsId to id: the copy reads topicsId and writes id,
    // and every other column keeps its name. The key becomes (id, category), so the plain INSERT
    // fails if the old table has two rows with the same topicsId and category. The SELECT list
    // must name columns that exist at version 12, so the commentatorProfileImageUrl columns are
    // not present yet and arrive in MIGRATION_14_15.
    override fun migrate(database: SupportSQLiteDatabase) {
        // カラムリネーム
        database.execSQL(
            """
                CREATE TABLE IF NOT EXISTS copy_TopicsDto (
                    id TEXT NOT NULL,
                    topicsTitle TEXT NOT NULL,
                    shareTitle TEXT NOT NULL,
                    shareUrl TEXT NOT NULL,
                    commentCount INTEGER NOT NULL DEFAULT 0,
                    displayDate TEXT NOT NULL,
                    cpName TEXT NOT NULL,
                    mediaId TEXT NOT NULL,
                    category TEXT NOT NULL,
                    createTime INTEGER NOT NULL,
                    priority INTEGER NOT NULL,
                    isExtra INTEGER NOT NULL DEFAULT 0,
                    isNew INTEGER NOT NULL DEFAULT 0,
                    isLive INTEGER NOT NULL DEFAULT 0,
                    isOriginal INTEGER NOT NULL DEFAULT 0,
                    isCommentatorComment INTEGER NOT NULL DEFAULT 0,
                    articleTitle TEXT NOT NULL,
                    articleDescription TEXT NOT NULL,
                    articleLinkText TEXT NOT NULL,
                    articleLinkUrl TEXT NOT NULL,
                    articlePhotoLinkUrl TEXT NOT NULL,
                    articlePhotoLinkType INTEGER NOT NULL,
                    imageUrl TEXT NOT NULL DEFAULT '',
                    imageHeight INTEGER NOT NULL DEFAULT 0,
                    imageWidth INTEGER NOT NULL DEFAULT 0,
                    hdImageUrl TEXT NOT NULL DEFAULT '',
                    hdImageHeight INTEGER NOT NULL DEFAULT 0,
                    hdImageWidth INTEGER NOT NULL DEFAULT 0,
                    wideImageUrl TEXT NOT NULL DEFAULT '',
                    wideImageHeight INTEGER NOT NULL DEFAULT 0,
                    wideImageWidth INTEGER NOT NULL DEFAULT 0,
                    imageCpName TEXT NOT NULL,
                    shannonContentId TEXT NOT NULL,
                    shannonIdType TEXT NOT NULL,
                    snsModuleHtml TEXT NOT NULL DEFAULT '',
                    snsModuleWidth INTEGER NOT NULL DEFAULT 0,
                    snsModuleHeight INTEGER NOT NULL DEFAULT 0,
                    authorName TEXT NOT NULL DEFAULT '',
                    PRIMARY KEY(id, category)
                )
            """.trimIndent()
        )
        // データコピー
        database.execSQL(
            """
                INSERT INTO copy_TopicsDto (
                    id,topicsTitle, shareTitle, shareUrl, commentCount, displayDate, cpName,
                    mediaId, category, createTime, priority, isExtra, isNew, isLive, isOriginal, isCommentatorComment,
                    articleTitle, articleDescription, articleLinkText, articleLinkUrl, articlePhotoLinkUrl,
                    articlePhotoLinkType, imageUrl, imageHeight, imageWidth, hdImageUrl, hdImageHeight, hdImageWidth,
                    wideImageUrl, wideImageHeight, wideImageWidth, imageCpName, shannonContentId, shannonIdType,
                    snsModuleHtml, snsModuleWidth, snsModuleHeight, authorName)
                SELECT topicsId, topicsTitle, shareTitle, shareUrl, commentCount, displayDate, cpName,
                    mediaId, category, createTime, priority, isExtra, isNew, isLive, isOriginal, isCommentatorComment,
                    articleTitle, articleDescription, articleLinkText, articleLinkUrl, articlePhotoLinkUrl,
                    articlePhotoLinkType, imageUrl, imageHeight, imageWidth, hdImageUrl, hdImageHeight, hdImageWidth,
                    wideImageUrl, wideImageHeight, wideImageWidth, imageCpName, shannonContentId, shannonIdType,
                    snsModuleHtml, snsModuleWidth, snsModuleHeight, authorName
                 FROM TopicsDto
                """.trimIndent()
        )
        // 旧テーブル破棄
        database.execSQL("DROP TABLE TopicsDto")
        // 新テーブルのリネーム
        database.execSQL("ALTER TABLE copy_TopicsDto RENAME TO TopicsDto")
    }
}

val MIGRATION_13_14 = object : Migration(13, 14) {
    // IF EXISTS keeps this step from failing when the table is missing. Any Like rows stored in it
    // are discarded.
    override fun migrate(database: SupportSQLiteDatabase) {
        // テーブル削除
        database.execSQL("DROP TABLE IF EXISTS `LikeArticleDto`")
    }
}

val MIGRATION_14_15 = object : Migration(14, 15) {
    // Each of the three statements adds one URL column, and rows already stored get '' for all
    // three.
    override fun migrate(database: SupportSQLiteDatabase) {
        // カラム追加
        database.execSQL("ALTER TABLE `TopicsDto` ADD COLUMN `commentatorProfileImageUrl1` TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE `TopicsDto` ADD COLUMN `commentatorProfileImageUrl2` TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE `TopicsDto` ADD COLUMN `commentatorProfileImageUrl3` TEXT NOT NULL DEFAULT ''")
    }
}
