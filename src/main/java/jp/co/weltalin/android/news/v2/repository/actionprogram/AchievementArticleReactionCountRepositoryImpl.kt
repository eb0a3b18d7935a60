/*
 * Keeps a count per formatted date in a string-to-string map stored under one preferences key, and
 * turns it into AchievementRecord values carrying articleReactionCount. load reads and parses the
 * map, saveAchieved increments one date's entry, and update overwrites the whole map. All three
 * use the same key, so calling update discards earlier increments.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramHistoryRepository
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

class AchievementArticleReactionCountRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(
        context,
        PreferenceNames.actionProgramName
    )
) : ActionProgramHistoryRepository {

    /**
     * Emits a single list and completes, and flowOn runs the preference read on coroutineContext.
     */
    override fun load(): Flow<List<AchievementRecord>> = flow {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())

        if (history.isEmpty()) {
            emit(listOf())
            return@flow
        }

        // A key that TimeUtil.parseDate cannot turn into a Date drops its entry. A value that is
        // not an integer becomes 0.
        val list: List<AchievementRecord> =
            history.map { TimeUtil.parseDate(it.key) to (it.value.toIntOrNull() ?: 0) }
                .mapNotNull {
                    val date = it.first ?: return@mapNotNull null
                    val count = it.second
                    date to count
                }
                .map {
                    AchievementRecord(
                        date = it.first,
                        articleReactionCount = it.second
                    )
                }
        emit(list)
    }.flowOn(coroutineContext)

    /**
     * Read, increment, write back. For example, a stored "3" becomes "4", and a missing key starts
     * at "1".
     */
    override suspend fun saveAchieved(date: Date) {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())
        val key = TimeUtil.formatDate(date)
        val count = (history[key]?.toIntOrNull() ?: 0) + 1
        history[key] = count.toString()
        preferences.putStringMap(KEY_ACHIEVE, history)
    }

    override suspend fun update(records: Map<Date, Int>) {
        // If two Dates format to the same key, the later entry in iteration order wins.
        val map = records.mapKeys {
            val date = TimeUtil.formatDate(it.key)
            date
        }.mapValues {
            val count = it.value.toString()
            count
        }

        preferences.putStringMap(KEY_ACHIEVE, HashMap(map))
    }

    companion object {
        private const val KEY_ACHIEVE = "achieved_article_reaction"
    }
}
