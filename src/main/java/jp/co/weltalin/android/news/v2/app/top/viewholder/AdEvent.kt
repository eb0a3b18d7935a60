package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.TimelineAd

/** What a tap on a timeline ad row reports to the list. */
sealed class AdEvent {
    /** The ad body was tapped; its landing page is to be opened. */
    data class AdClick(val ad: TimelineAd) : AdEvent()

    /** The ad-choices mark was tapped; [url] is its opt-out page. */
    data class OptOutClick(val url: String) : AdEvent()
}
