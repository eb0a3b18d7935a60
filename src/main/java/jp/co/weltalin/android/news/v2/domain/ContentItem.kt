package jp.co.weltalin.android.news.v2.domain

/**
 * A linked content tile (a spot, a sports utility): its title, sub text, icon and link. Missing
 * fields are empty strings, so the has* checks test for a non-empty value.
 */
interface ContentItem {
    val title: String
    val subText: String
    val iconUrl: String
    val linkUrl: String

    fun hasTitle(): Boolean = title.isNotEmpty()

    fun hasSubText(): Boolean = subText.isNotEmpty()

    fun hasIconUrl(): Boolean = iconUrl.isNotEmpty()

    fun hasLinkUrl(): Boolean = linkUrl.isNotEmpty()
}
