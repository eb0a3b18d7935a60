/*
 * Stores two user levels, the current one and the previous one, each with the date it was saved,
 * in the shared action program preference file. The isPrevious flag picks one of two key pairs. So
 * save and load called with the same flag always touch the same level key and date key.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementStore
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramLevel
import jp.co.weltalin.android.news.v2.domain.actionprogram.UserLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * ユーザーレベル (現在と、直前の更新前) と、それを保存した日付のデータ
 */
class ActionProgramUserLevelRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(context, PreferenceNames.actionProgramName)
) : AchievementStore {

    /**
     * Nothing stored yet gives DefaultLevel dated at the epoch, so it never matches today.
     */
    override fun load(isPrevious: Boolean): Flow<UserLevel> = flow {
        // A missing level reads as DefaultLevel's value before ActionProgramLevel.from maps the
        // stored Int back to a level.
        val level = ActionProgramLevel.from(preferences.getInt(levelKey(isPrevious), ActionProgramLevel.DefaultLevel.value))
        val date = TimeUtil.parseDate(preferences.getString(dateKey(isPrevious), "")) ?: Date(0)
        emit(UserLevel(date, level))
    }.flowOn(coroutineContext)

    override suspend fun save(date: Date, level: ActionProgramLevel, isPrevious: Boolean) {
        preferences.putInt(levelKey(isPrevious), level.value)
        preferences.putString(dateKey(isPrevious), TimeUtil.formatDate(date))
    }

    /**
     * isPrevious true selects the keys for the level held before the latest update.
     */
    private fun levelKey(isPrevious: Boolean) = if (isPrevious) KEY_PREVIOUS_LEVEL else KEY_LEVEL

    private fun dateKey(isPrevious: Boolean) = if (isPrevious) KEY_PREVIOUS_LEVEL_DATE else KEY_LEVEL_DATE

    /**
     * These four keys share a file with the read-article achievement map, so none of them may
     * equal its key.
     */
    private companion object {
        private const val KEY_LEVEL = "user_level"
        private const val KEY_LEVEL_DATE = "user_level_date"
        private const val KEY_PREVIOUS_LEVEL = "previous_user_level"
        private const val KEY_PREVIOUS_LEVEL_DATE = "previous_user_level_date"
    }
}
