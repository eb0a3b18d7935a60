/*
 * Contract for saving achievement dates, bulk-updating them from a date-to-count map, and
 * observing the records as a Flow.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface ActionProgramHistoryRepository {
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
