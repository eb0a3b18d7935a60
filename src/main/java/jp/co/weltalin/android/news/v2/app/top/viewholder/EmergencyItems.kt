package jp.co.weltalin.android.news.v2.app.top.viewholder

/**
 * Taps on the emergency information module: the member link (opened in the browser) and the
 * close button.
 */
sealed class EmergencyItems {
    data class MemberEvent(val url: String) : EmergencyItems()

    object CancelEvent : EmergencyItems()
}
