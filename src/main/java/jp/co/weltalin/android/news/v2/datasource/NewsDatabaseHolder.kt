package jp.co.weltalin.android.news.v2.datasource

import androidx.room.Room
import appcontext.AppContextHolder

/**
 * Holds the one [NewsDatabase] of the process. It is built on first use with every schema
 * migration, so an installed database of any older version is brought up to date.
 */
object NewsDatabaseHolder {

    @Volatile
    private var database: NewsDatabase? = null

    @JvmStatic
    fun getDatabase(): NewsDatabase =
        database ?: synchronized(this) {
            database ?: Room.databaseBuilder(
                AppContextHolder.getContext(),
                NewsDatabase::class.java,
                NewsDatabase.NAME
            )
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                    MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                    MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15
                )
                // Screens read a stored topic on the main thread (TopicsDetailViewModel.load).
                .allowMainThreadQueries()
                .build()
                .also { database = it }
        }
}
