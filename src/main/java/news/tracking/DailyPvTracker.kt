/*
 * Counts page views in preferences and sends an event to both Adjust and Firebase on each post
 * once the stored count reaches 10, until resetCount zeroes it.
 */
package news.tracking

import analytics.AnalyticsEvent
import analytics.AnalyticsSender
import com.google.firebase.analytics.FirebaseAnalytics
import appcontext.getAppContext
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.AdjustService
import jp.co.weltalin.android.news.v2.domain.AdjustServiceImpl

/**
 * 当日ユーザーのPV数を計測するクラスです.
 */
class DailyPvTracker(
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
     * The incremented count is saved before the check, so it grows even when nothing is sent.
     * Example: stored 8 becomes 9 and returns early; stored 9 becomes 10 and both events fire, as
     * they do again at 11, 12 and later.
     */
    override fun post() {
        // PV数が10未満の場合はイベントを送信しない
        if ((preferences.getInt(PreferenceKeys.PageViewKeys.todayPvKey, 0) + 1)
            .let { newCount -> preferences.putInt(PreferenceKeys.PageViewKeys.todayPvKey, newCount); newCount } < 10) return

        adjustService.trackEvent(AdjustService.Event.TODAY_PV_OVER)
        firebaseLogger.sendEvent(AnalyticsEvent.TodayPvOver())
    }

    /**
     * After this, the next post stores 1, so ten more posts are needed before events are sent
     * again.
     */
    fun resetCount() {
        preferences.putInt(PreferenceKeys.PageViewKeys.todayPvKey, 0)
    }
}
