package jp.co.weltalin.android.news.v2.domain

/** What a spot/recommendation cell shows: title, sub text, icon and the link it opens. */
interface ContentItem {
    val title: String
    val subText: String
    val iconUrl: String
    val linkUrl: String

    fun hasTitle(): Boolean
    fun hasSubText(): Boolean
    fun hasIconUrl(): Boolean
    fun hasLinkUrl(): Boolean
}
