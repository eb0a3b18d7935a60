/*
 * Stores one date per implementation and exposes it as a Flow that may emit null.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface ActionProgramDateRepository {
    /**
     * あるアクションプログラムの日付を保存する。
     */
    suspend fun save(date: Date)

    /**
     * あるアクションプログラムの日付を読み込む。
     */
    fun load(): Flow<Date?>
}
