package jp.co.weltalin.android.news.v2.datasource

import androidx.room.RoomDatabase
import jp.co.weltalin.android.news.v2.repository.ArticleReactionDao
import jp.co.weltalin.android.news.v2.repository.DislikeArticleDao
import jp.co.weltalin.android.news.v2.repository.MissedTopicsDao
import jp.co.weltalin.android.news.v2.repository.ReadingHistoryDao
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsDao

/**
 * The app's Room database (schema version [VERSION]; Room's generated NewsDatabase_Impl creates
 * the tables and hands out the DAOs). Get the shared instance from [NewsDatabaseHolder].
 */
abstract class NewsDatabase : RoomDatabase() {

    /** Topics of the category topic lists (table TopicsDto). */
    abstract fun topics(): TopicsDao

    /** Reactions given to articles (table ArticleReactionDto). */
    abstract val entryDao: ArticleReactionDao

    /** Disliked articles (table DislikeArticleDto). */
    abstract fun getPageDao(): DislikeArticleDao

    /** Missed topics (table MissedTopicsDto). */
    abstract fun getReadDao(): MissedTopicsDao

    /** Reading history (table ReadingHistoryDto). */
    abstract fun getSyncDao(): ReadingHistoryDao

    companion object {
        /** File name of the database in the app's database directory ("news.db" is the ORMLite DatabaseHelper's). */
        const val NAME = "news-room.db"

        /** Schema version; MIGRATION_1_2 .. MIGRATION_14_15 lead up to it. */
        const val VERSION = 15
    }
}
