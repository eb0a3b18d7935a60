package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Keeps, per [ActionType], the date its weekly animation was last shown.
 */
interface AchievedWeeklyAnimationRepository {
    /**
     * 週次アニメーションを表示した日付を ActionType ごとに読み込む。
     */
    fun load(): Flow<Map<ActionType, Date>>

    /**
     * type の週次アニメーションを表示した日付を保存する。
     */
    suspend fun save(date: Date, type: ActionType)
}
