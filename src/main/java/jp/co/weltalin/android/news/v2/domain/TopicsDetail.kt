package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.DrawableRes
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.ImageData
import tracking.TrackingParams
import java.io.Serializable

/**
 * A topic's detail page as the topic-detail API gives it: the topic's name, images and share
 * info, the sub-topics and photos, the "more" button and report link settings, the web-view
 * bodies shown in the list, and whether comments may be posted.
 *
 * The last parameters have defaults, so a blank detail (see emptyTopicsDetail) can leave them out.
 */
data class TopicsDetail(
    val id: String,
    val type: String,
    val name: String,
    val thumbnailImageUrl: String,
    val pageUrl: String,
    val intro: String,
    val mainImageUrl: String,
    val colorCode: String,
    val subTopics: List<SubTopic>,
    val shareInfo: ShareInfo,
    val latestContentLocalCount: Int,
    val isDateTimeHeadlineVisible: Boolean,
    val isMoreButtonVisible: Boolean,
    val rankingImage: ImageData,
    val endContentImage: ImageData,
    val moreButtonDescription: String,
    val isMoreButtonColorFixed: Boolean,
    val thumbnailJumpDescription: String,
    val reportText: String,
    val reportDescription: String,
    val reportUrl: String,
    val canvasLinkType: PhotoLinkType,
    val photoList: List<Photo>,
    val topicsMenu: String,
    val trackingParams: TrackingParams,
    val stats: Stats,
    val imageCopyright: String = "",
    /** Link opened from the header image; null when the header has no link. */
    val photoLinkUrl: String? = null,
    val webViewDataList: List<WebViewData> = emptyList(),
    val commentPermission: CommentPermission = CommentPermission.DENIED,
    val ultList: List<Ult> = emptyList(),
) {
    /** Title shown in the collapsing header and used for sharing and history. */
    val topicsTitle: String get() = name

    /** The large header image. */
    val hdImage: ImageData get() = image(mainImageUrl)

    /** The small image used in lists such as the reading history. */
    val thumbImage: ImageData get() = image(thumbnailImageUrl)

    /** Icon kind shown on the header image. */
    val photoLinkType: PhotoLinkType get() = canvasLinkType

    /** URL recorded as read for this topic. */
    val detailLinkUrl: String get() = pageUrl

    /** Title and URL offered by the share menu. */
    val share: Share get() = Share(shareInfo.title, shareInfo.topicsUrl)

    data class ShareInfo(
        val title: String,
        val topicsUrl: String,
        val title2: String,
        val callToAction: String,
    ) : Serializable

    data class Share(val title: String, val url: String) : Serializable

    data class SubTopic(val id: String, val name: String, val url: String) : Serializable

    data class Photo(val image: ImageData, val caption: String, val copyright: String) : Serializable

    data class Stats(
        val trendStatus: String,
        val followerNum: Int,
        val shareNum: Int,
    ) : Serializable

    /**
     * An embedded social-media post: its HTML and the size it is laid out at.
     */
    data class SnsModule(val html: String, val width: Int, val height: Int) : Serializable

    /** One HTML body shown in a web view row of the detail list. */
    data class WebViewData(val htmlBody: String) : Serializable

    /** One link-tracking entry of the page ("slk" names the link). */
    data class Ult(val slk: String) : Serializable

    enum class PhotoLinkType(@DrawableRes val icon: Int) {
        PHOTO(R.drawable.ic_v2_list_icon_photo),
        VIDEO(R.drawable.ic_v2_list_icon_video),
    }

    /** Whether the user may post comments on this topic. */
    enum class CommentPermission {
        ALLOWED,
        DENIED,
    }

    private companion object {
        fun image(url: String): ImageData = ImageData.emptyImage().apply { setUrl(url) }
    }
}
