/*
 * Records, for each ActionType, the date its weekly animation was reached, kept as a string map in
 * the action-program preferences. save reads the whole map, sets the entry for the type's id and
 * writes the map back. load emits that map once on the injected context, turning keys into types
 * with ActionType.from and values into dates with TimeUtil.parseDate.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionType
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievedWeeklyAnimationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import java.util.HashMap
import kotlin.coroutines.CoroutineContext

class AchievedWeeklyAnimationRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(
        context,
        PreferenceNames.actionProgramName
    )
) : AchievedWeeklyAnimationRepository {
    private companion object {
        private const val PREF_ACHIEVED_WEEKLY_ANIMATION = "achieved_weekly_animation"
    }

    override fun load() = flow {
        val data = preferences.getStringMap(PREF_ACHIEVED_WEEKLY_ANIMATION, HashMap())
        // Entries whose date cannot be parsed are skipped
        val result = data.mapNotNull { (id, date) ->
            val key = ActionType.from(id)
            val value = TimeUtil.parseDate(date)
            if (value == null) {
                null
            } else {
                key to value
            }
        }.toMap()
        // toMap keeps the last pair if ActionType.from returns the same type for two stored ids.
        emit(result)
    }.flowOn(coroutineContext)

    override suspend fun save(date: Date, type: ActionType) {
        val value = TimeUtil.formatDate(date)
        val key = type.id
        // Reading the stored map first keeps the dates saved for other types; saving a type that
        // is already present replaces its earlier date.
        val map = preferences.getStringMap(PREF_ACHIEVED_WEEKLY_ANIMATION, HashMap())
        map[key] = value
        preferences.putStringMap(PREF_ACHIEVED_WEEKLY_ANIMATION, map)
    }
}
