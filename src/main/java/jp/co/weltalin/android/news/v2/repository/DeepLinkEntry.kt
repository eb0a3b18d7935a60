package jp.co.weltalin.android.news.v2.repository

/**
 * One article of the DeepLink API response ([DeepLinkResponse.entry]). Any field may be missing
 * from the JSON; [DeepLinkResponse.toArticleDetail] gives empty values instead.
 */
data class DeepLinkEntry(
    val id: String?,
    val serviceCode: String?,
    val title: String?,
    val body: String?,
    /** Key of the HTML header in [DeepLinkResponse.htmlHeader] that wraps the body. */
    val headerType: String?,
    val image: Image?,
    val cpName: String?,
    val cpId: String?,
    val share: Share?,
    val commentPermission: Boolean?,
    val log: Log?,
    val contentId: String?,
    val contentIdType: String?,
    val topicCategory: String?,
    val service: String?,
    val subCategory: String?
) {
    data class Image(val thumb: Thumb?)

    data class Thumb(val url: String?, val width: Int?, val height: Int?)

    data class Share(val url: String?)

    data class Log(val id: String?, val type: Int?)
}
