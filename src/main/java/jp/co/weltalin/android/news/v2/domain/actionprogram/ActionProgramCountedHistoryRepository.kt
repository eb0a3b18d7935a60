/*
 * Declares a suspend-based contract for achievement dates whose save takes a needCount flag, with
 * bulk update from a date-to-count map and a Flow of records.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface ActionProgramCountedHistoryRepository {
    /**
     * アクションプログラムの達成日付を保存する。
     */
    suspend fun saveAchieved(date: Date, needCount: Boolean)

    /**
     * アクションプログラムを累積達成日数つきで保存する。
     */
    suspend fun update(records: Map<Date, Int>)

    /**
     * アクションプログラムの達成記録を読み込む。
     */
    fun load(): Flow<List<AchievementRecord>>
}
