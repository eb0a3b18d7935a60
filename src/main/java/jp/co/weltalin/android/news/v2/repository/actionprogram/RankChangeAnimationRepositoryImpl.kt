/*
 * Stores one date, when a rank-up or rank-down animation was last shown, as a single
 * TimeUtil-formatted string in the action program preferences. save overwrites that string and
 * load reads it back.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.actionprogram.DateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * ランクアップ / ランクダウンのアニメーションを表示した日時を保存するデータ
 */
class RankChangeAnimationRepositoryImpl(
        private val coroutineContext: CoroutineContext = Dispatchers.IO,
        private val context: Context = AppContextHolder.get(),
        private val preferences: Preferences = Preferences(context, PreferenceNames.actionProgramName)
) : DateStore {

    override fun load(): Flow<Date?> {
        return flow {
            val dateStr = preferences.getString("rank_change_animation", "")
            // Whatever parseDate returns, including null, is emitted unchanged, so callers see a
            // missing or unreadable date as null.
            val date = TimeUtil.parseDate(dateStr)
            emit(date)
        }.flowOn(coroutineContext)
    }

    override suspend fun save(date: Date) {
        preferences.putString("rank_change_animation", TimeUtil.formatDate(date))
    }
}
