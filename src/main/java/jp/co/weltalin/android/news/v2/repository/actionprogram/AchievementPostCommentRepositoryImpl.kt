/*
 * Stores comment-posting counts per formatted date as a string map under a single preferences key,
 * and exposes them as AchievementRecord values with postCommentCount set. load parses the stored
 * map on the injected dispatcher (IO by default), saveAchieved bumps one entry, and update
 * replaces every entry at once. Because all three methods share the key, update discards any count
 * that saveAchieved wrote before it.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramHistoryStore
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

class AchievementPostCommentRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(
        context,
        PreferenceNames.actionProgramName
    )
) : ActionProgramHistoryStore {

    /**
     * One emission per collection. An absent or empty map yields an empty list.
     */
    override fun load(): Flow<List<AchievementRecord>> = flow {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())

        if (history.isEmpty()) {
            emit(listOf())
            return@flow
        }

        // Unparsable date keys are skipped, and non-numeric counts read as 0. For example,
        // {validKey: "2", badKey: "5"} gives one record with count 2.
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
                        postCommentCount = it.second
                    )
                }
        emit(list)
    }.flowOn(coroutineContext)

    /**
     * The map is reread on every call, so each call adds exactly 1 to the stored string. For
     * example, "0" becomes "1".
     */
    override suspend fun saveAchieved(date: Date) {
        val history = preferences.getStringMap(KEY_ACHIEVE, hashMapOf())
        val key = TimeUtil.formatDate(date)
        val count = (history[key]?.toIntOrNull() ?: 0) + 1
        history[key] = count.toString()
        preferences.putStringMap(KEY_ACHIEVE, history)
    }

    /**
     * No merge with stored data takes place. Dates whose formatted strings coincide collapse into
     * one entry.
     */
    override suspend fun update(records: Map<Date, Int>) {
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
        private const val KEY_ACHIEVE = "achieved_post_comment"
    }
}
