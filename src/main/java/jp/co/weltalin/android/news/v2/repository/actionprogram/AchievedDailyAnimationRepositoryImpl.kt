/*
 * Stores one date in the action-program preferences under a single key. save formats the date with
 * TimeUtil.formatDate and writes the string. load emits one value parsed from the stored string,
 * reading an empty string when nothing is stored, and runs on the injected context, which is IO by
 * default.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramDateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

class AchievedDailyAnimationRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(
        context,
        PreferenceNames.actionProgramName
    )
) : ActionProgramDateRepository {
    private companion object {
        private const val PREF_ACHIEVED_DAILY_ANIMATION = "achieved_daily_animation"
    }

    override fun load() = flow {
        emit(TimeUtil.parseDate(preferences.getString(PREF_ACHIEVED_DAILY_ANIMATION, "")))
    }.flowOn(coroutineContext)

    /**
     * This write runs in the caller's coroutine; unlike load, it does not switch to
     * coroutineContext.
     */
    override suspend fun save(date: Date) {
        preferences.putString(PREF_ACHIEVED_DAILY_ANIMATION, TimeUtil.formatDate(date))
    }
}
