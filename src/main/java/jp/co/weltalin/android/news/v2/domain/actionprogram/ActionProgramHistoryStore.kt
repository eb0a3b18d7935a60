/*
 * Same three operations as the history repository, declared as a store: save a date, bulk-update
 * counts by date, and stream records.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface ActionProgramHistoryStore {
    /**
     * アクションプログラムの達成日付を保存する。
     */
    suspend fun saveAchieved(date: Date)

    /**
     * アクションプログラムを累積達成日数つきで保存する。
     */
    suspend fun update(records: Map<Date, Int>)

    /**
     * アクションプログラムの達成記録を読み込む。
     */
    fun load(): Flow<List<AchievementRecord>>
}
