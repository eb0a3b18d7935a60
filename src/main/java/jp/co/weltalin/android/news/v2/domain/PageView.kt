package jp.co.weltalin.android.news.v2.domain

import java.io.Serializable

/**
 * 1回分の page_view
 *
 * @param spaceId the space (hierarchy) id the page view is sent under
 * @param contentId the shown content's id, empty for list and setting screens
 * @param idType the kind of [contentId], empty when there is none
 */
data class PageView(
    val screenName: ScreenName,
    val spaceId: String,
    val contentId: String = "",
    val idType: String = "",
) : Serializable {
    val hierarchyId: String get() = spaceId
}
