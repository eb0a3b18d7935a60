package jp.co.weltalin.android.news.v2.domain

/**
 * One disaster or emergency notice (earthquake, tsunami, heavy-rain warning...) as the disaster
 * list gives it.
 *
 * @param id the notice's id, also sent in the disaster push and used to mark it read
 * @param type kind of notice; the emergency bar keeps one notice per type
 * @param title headline of the notice
 * @param text HTML body shown on the detail screen
 * @param keywords search words offered under the body
 * @param time when the notice was issued, in milliseconds
 * @param isRead whether the user has seen it; set by the screens, not by the server
 */
data class DisasterItem(
    val id: Int,
    val type: String,
    val title: String,
    val text: String,
    val keywords: List<String>,
    val time: Long,
    var isRead: Boolean = false,
)
