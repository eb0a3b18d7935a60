/*
 * Loads a UserLevel as a Flow and saves a dated ActionProgramLevel; both calls default isPrevious
 * to false.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface AchievementStore {

    fun load(isPrevious: Boolean = false): Flow<UserLevel>

    suspend fun save(date: Date, level: ActionProgramLevel, isPrevious: Boolean = false)
}
