package jp.co.weltalin.android.news.v2.datasource

import androidx.room.RoomDatabase
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsDao

/**
 * The app's Room database (schema version [VERSION]; Room's generated NewsDatabase_Impl creates
 * the tables and hands out the DAOs). Get the shared instance from [NewsDatabaseHolder].
 */
abstract class NewsDatabase : RoomDatabase() {

    /** Topics of the category topic lists (table TopicsDto). */
    abstract fun topics(): TopicsDao

    companion object {
        /** File name of the database in the app's database directory. */
        const val NAME = "news.db"

        /** Schema version; MIGRATION_1_2 .. MIGRATION_14_15 lead up to it. */
        const val VERSION = 15
    }
}
