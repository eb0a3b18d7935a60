/*
 * Stores the last ranking visit time in the "badge" preferences and reports whether more than six
 * hours have passed since.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.Preferences

/**
 * ランキングの最終閲覧時刻を保存するクラスです。
 */
class RankingBadgeStore {

    companion object {
        // 6 hours
        const val RANKING_INTERVAL = 1000 * 60 * 60 * 6L
    }

    /**
     * With nothing saved the default 0 makes the gap huge, so it returns true; a gap of exactly
     * 21,600,000 ms returns false, since the comparison is strict.
     */
    fun shouldShowRankingBadge(
        lastVisitedTime: Long = Preferences(AppContextHolder.get(), "badge").getLong(
            "ranking_visited",
            0L
        ),
        currentTime: Long = System.currentTimeMillis()
    ): Boolean {
        return currentTime - lastVisitedTime > RANKING_INTERVAL
    }

    fun setRankingVisitedTime() {
        // Writes the key that shouldShowRankingBadge reads by default, restarting the six-hour
        // interval.
        val prefs = Preferences(AppContextHolder.get(), "badge")
        prefs.putLong("ranking_visited", System.currentTimeMillis())
    }
}
