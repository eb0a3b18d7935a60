package jp.co.weltalin.android.news.v2.domain

/**
 * The newspaper link of the top utility bar: the events logged when it is shown ([View]) or tapped
 * ([Click]), and the paper a tap opens ([ClickData]).
 */
sealed class NewsPaperLink {
    object Click : NewsPaperLink()
    object View : NewsPaperLink()

    /** The edition (newspaper_morning, newspaper_noon or newspaper_evening) and its date (yyyyMMdd). */
    data class ClickData(val type: String, val date: String)
}
