package analytics

import android.os.Bundle

/** An analytics event: its name and parameters, as AnalyticsSender.sendEvent logs them. */
sealed class AnalyticsEvent(val name: String) {

    /** The analytics service takes names of 1 to 40 letters, digits and underscores, starting with a letter. */
    fun validate(): Boolean = NAME.matches(name)

    open fun params(): Bundle = Bundle()

    /** The user's page views today reached ten (DailyPvTracker). */
    class TodayPvOver : AnalyticsEvent("today_pv_over")

    /** The user visited on three days of this week (WeeklyVisitTracker). */
    class WeeklyVisitOver : AnalyticsEvent("weekly_visit_over")

    private companion object {
        val NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
    }
}
