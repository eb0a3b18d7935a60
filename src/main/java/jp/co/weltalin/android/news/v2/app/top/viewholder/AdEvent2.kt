package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.Timeline

/**
 * A tap on an ad of the timeline. url is the ad's landing page; the click is logged against the
 * ad's timeline row.
 */
sealed class AdEvent2 {
    abstract val url: String

    data class Item(val timeline: Timeline, override val url: String) : AdEvent2()
}
