/*
 * Keeps a per-day count of how often the thumbs-up-on-comment achievement was reached. The counts
 * live in one string map in the action program preferences, from a TimeUtil-formatted date to a
 * decimal count. load turns that map into records, saveAchieved adds one to a single day, and
 * update replaces the whole map.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramRecordStore
import jp.co.weltalin.android.news.v2.domain.actionprogram.AchievementRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * 達成条件が「コメントに役に立った」の達成数データ
 */
class AchievementThumbsUpCommentCountRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(context, PreferenceNames.actionProgramName)
) : ActionProgramRecordStore {

    override fun load(): Flow<List<AchievementRecord>> {
        return flow {
            // The map is read inside the flow, so each collection reads current preferences on
            // coroutineContext.
            val data = preferences.getStringMap("achieved_thumbs_up_comment", HashMap())
            if (data.isEmpty()) {
                emit(emptyList())
            } else {
                emit(data
                        .entries
                        .mapNotNull { entry ->
                            val count = entry.value.toIntOrNull() ?: 0
                            val date = TimeUtil.parseDate(entry.key)
                            // Keys that TimeUtil cannot parse are skipped, so the list can be
                            // shorter than the stored map.
                            if (date != null) {
                                Pair(date, count)
                            } else null
                        }
                        .map { AchievementRecord(it.first, thumbsUpCommentCount = it.second)})
            }
        }.flowOn(coroutineContext)
    }

    override suspend fun saveAchieved(date: Date) {
        val prevData = preferences.getStringMap("achieved_thumbs_up_comment", HashMap())
        val key = TimeUtil.formatDate(date)
        // A missing or unreadable count starts from 0, so a first achievement stores "1", and a
        // stored "3" becomes "4".
        val prevValue = prevData[key]?.toIntOrNull() ?: 0
        prevData[key] = (prevValue + 1).toString()
        preferences.putStringMap("achieved_thumbs_up_comment", prevData)
    }

    override suspend fun update(records: Map<Date, Int>) {
        // Overwrites the stored map entirely, so any date not in records is removed.
        preferences.putStringMap("achieved_thumbs_up_comment", records
                .entries
                .associateTo(HashMap()) { entry -> Pair(TimeUtil.formatDate(entry.key), entry.value.toString()) })
    }
}
