package jp.co.weltalin.android.news.v2.domain

/** Sends the app's attribution events. */
interface AdjustService {

    fun trackEvent(event: Event)

    /**
     * An attribution event: the token it is tracked with and, when set, the token of a second
     * (unique-user) event tracked with it.
     */
    enum class Event(val token: String, val uuToken: String?) {
        TODAY_PV_OVER("YOUR_ADJUST_EVENT_TOKEN_TODAY_PV_OVER", "YOUR_ADJUST_EVENT_TOKEN_TODAY_PV_OVER_UU"),
        WEEKLY_VISIT_OVER("YOUR_ADJUST_EVENT_TOKEN_WEEKLY_VISIT_OVER", "YOUR_ADJUST_EVENT_TOKEN_WEEKLY_VISIT_OVER_UU")
    }
}
