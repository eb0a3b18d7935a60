/*
 * Records the days of the current week on which the user visited, as formatted dates in
 * preferences, and reports an event to Adjust and Firebase once three or more are stored. post
 * keeps only stored dates inside the week holding the current day, adds that day and saves the
 * set; postWithDate fixes the day first.
 */
package news.tracking

import analytics.AnalyticsEvent
import analytics.AnalyticsSender
import androidx.annotation.VisibleForTesting
import com.google.firebase.analytics.FirebaseAnalytics
import appcontext.getAppContext
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.AdjustService
import jp.co.weltalin.android.news.v2.domain.AdjustServiceImpl
import news.ui.ext.addDay
import news.ui.ext.startOfDay
import news.ui.ext.startOfWeek
import java.util.Date

/**
 * 7日に3日以上訪問しているかを計測するクラスです.
 */
class WeeklyVisitTracker(
    private val preferences: Preferences = Preferences(
        getAppContext(),
        PreferenceNames.newsAdjustEventName
    ),
    private val adjustService: AdjustService = AdjustServiceImpl(),
    private val firebaseLogger: AnalyticsSender = AnalyticsSender(
        FirebaseAnalytics.getInstance(getAppContext())
    )
) : VisitTracker {
    /**
     * Set by postWithDate and never cleared, so later post calls keep using that day.
     */
    private var targetDate: Date? = null

    override fun post() {
        val currentDate = targetDate?: Date().startOfDay()

        val startDate = currentDate.startOfWeek()
        // Seven formatted dates starting at the week start, used to discard stored visits from
        // other weeks.
        val weeklyDateList = (0..6).map { startDate.addDay(it) }.map { TimeUtil.formatDateTime(it) }

        // Example: two stored days of this week plus one from last week, posted on a new day of
        // this week, save a set of three; the old date is dropped and both events fire. Posting
        // again on a day already stored adds nothing.
        val visitCount = preferences.getStringSet(PreferenceKeys.PageViewKeys.weeklyVisitCountKey, setOf())
            .filter { weeklyDateList.contains(it) }.let {
                it.plus(TimeUtil.formatDateTime(currentDate))
            }.toSet()

        preferences.putStringSet(PreferenceKeys.PageViewKeys.weeklyVisitCountKey, visitCount)

        // 訪問日数が3日未満の場合はイベントを送信しない
        if (visitCount.size < 3) return

        adjustService.trackEvent(AdjustService.Event.WEEKLY_VISIT_OVER)
        firebaseLogger.sendEvent(AnalyticsEvent.WeeklyVisitOver())
    }

    /**
     * テスト用に日付を指定して訪問数をインクリメントできるようにするメソッド.
     */
    @VisibleForTesting
    fun postWithDate(date: Date = Date()) {
        targetDate = date.startOfDay()
        post()
    }
}
