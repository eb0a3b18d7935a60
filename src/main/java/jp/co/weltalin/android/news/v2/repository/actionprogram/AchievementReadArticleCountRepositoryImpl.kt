package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementRecord
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCountedHistoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * 達成条件が「記事を読む」の達成数データ
 */
class AchievementReadArticleCountRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(context, PreferenceNames.actionProgramName)
) : ActionProgramCountedHistoryRepository {

    override fun load(): Flow<List<AchievementRecord>> = flow {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())
        // Keys that do not parse back to a date are dropped; a non-numeric count reads as 0.
        emit(history.mapNotNull { (key, value) ->
            TimeUtil.parseDate(key)?.let { date ->
                AchievementRecord(date = date, readArticleCount = value.toIntOrNull() ?: 0)
            }
        })
    }.flowOn(coroutineContext)

    /**
     * The day gets an entry even when needCount is false, with its count left as it was (0 for a
     * new day), so reading an article already counted still marks the day achieved.
     */
    override suspend fun saveAchieved(date: Date, needCount: Boolean) {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())
        val key = TimeUtil.formatDate(date)
        val count = history[key]?.toIntOrNull() ?: 0
        history[key] = (if (needCount) count + 1 else count).toString()
        preferences.putStringMap(KEY_ACHIEVE, history)
    }

    override suspend fun update(records: Map<Date, Int>) {
        // Replaces the whole stored map; dates formatting to the same key keep the last value.
        preferences.putStringMap(
            KEY_ACHIEVE,
            records.entries.associateTo(HashMap()) { (date, count) -> TimeUtil.formatDate(date) to count.toString() }
        )
    }

    companion object {
        /**
         * Shares the preference file with the other achievement counts, so the key must stay
         * distinct.
         */
        private const val KEY_ACHIEVE = "achieved_read_article"
    }
}
