/*
 * Holds the topic-detail JSON in nullable data classes and turns it into the domain TopicsDetail
 * in a single pass of toTopicsDetail. Each nested response object (sub topics, share info, images,
 * photos, tracking, stats) is read field by field. Every missing value becomes an empty string,
 * zero, false, an empty list or ImageData.emptyImage(). Two string fields are turned into enums
 * and one into a nullable value, so callers test those instead of raw text.
 */
package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import tracking.TrackingParams

/**
 * Body of the topic-detail API (v1/topicDetail) as JSON gives it. Every field may be missing, so
 * all are nullable; [toTopicsDetail] turns the answer into the domain's [TopicsDetail], with empty
 * strings, zero counts and empty lists for what the server left out.
 */
data class TopicDetailResponse(
    val id: String?,
    val type: String?,
    val name: String?,
    val thumbnailImageUrl: String?,
    val pageUrl: String?,
    val intro: String?,
    val mainImageUrl: String?,
    val colorCode: String?,
    val subTopics: List<SubTopic>?,
    val shareInfo: ShareInfo?,
    val latestContentLocalCount: Int?,
    val isDateTimeHeadlineVisible: Boolean?,
    val isMoreButtonVisible: Boolean?,
    val rankingImage: Image?,
    val endContentImage: Image?,
    val moreButtonDescription: String?,
    val isMoreButtonColorFixed: Boolean?,
    val thumbnailJumpDescription: String?,
    val reportText: String?,
    val reportDescription: String?,
    val reportUrl: String?,
    /** "video" for a video header; anything else is a photo. */
    val canvasLinkType: String?,
    val photoList: List<Photo>?,
    val topicsMenu: String?,
    val trackingParams: Tracking?,
    val stats: Stats?,
    val imageCopyright: String?,
    val photoLinkUrl: String?,
    /** HTML bodies shown one per web-view row. */
    val webViewList: List<String>?,
    val commentPermission: Boolean?,
    val ultList: List<String>?,
) {
    data class SubTopic(val id: String?, val name: String?, val url: String?)

    data class ShareInfo(val title: String?, val topicsUrl: String?, val title2: String?, val callToAction: String?)

    /**
     * Builds a fresh ImageData and sets its fields inside also, so a missing url, width or height
     * becomes an empty string or 0. Callers fall back to ImageData.emptyImage() only when the
     * whole Image object is absent.
     */
    data class Image(val url: String?, val width: Int?, val height: Int?) {
        fun toImageData(): ImageData = ImageData().also {
            it.url = url ?: ""
            it.width = width ?: 0
            it.height = height ?: 0
        }
    }

    data class Photo(val image: Image?, val caption: String?, val copyright: String?)

    data class Tracking(val pvnname: String?, val channel: String?)

    data class Stats(val trendStatus: String?, val followerNum: Int?, val shareNum: Int?)

    /**
     * ShareInfo, TrackingParams and Stats are always built, even when their response object is
     * null, so the domain never sees a missing one; an absent object just gives all-empty fields.
     * photoLinkUrl is the one field left nullable: an empty string is turned into null, the same
     * as a missing value.
     */
    fun toTopicsDetail(): TopicsDetail = TopicsDetail(
        id = id ?: "",
        type = type ?: "",
        name = name ?: "",
        thumbnailImageUrl = thumbnailImageUrl ?: "",
        pageUrl = pageUrl ?: "",
        intro = intro ?: "",
        mainImageUrl = mainImageUrl ?: "",
        colorCode = colorCode ?: "",
        subTopics = subTopics.orEmpty().map {
            /**
             * Each sub topic keeps its position. An entry with no fields still becomes a SubTopic
             * with three empty strings rather than being dropped.
             */
            TopicsDetail.SubTopic(id = it.id ?: "", name = it.name ?: "", url = it.url ?: "")
        },
        shareInfo = TopicsDetail.ShareInfo(
            title = shareInfo?.title ?: "",
            topicsUrl = shareInfo?.topicsUrl ?: "",
            title2 = shareInfo?.title2 ?: "",
            callToAction = shareInfo?.callToAction ?: ""
        ),
        latestContentLocalCount = latestContentLocalCount ?: 0,
        isDateTimeHeadlineVisible = isDateTimeHeadlineVisible ?: false,
        isMoreButtonVisible = isMoreButtonVisible ?: false,
        rankingImage = rankingImage?.toImageData() ?: ImageData.emptyImage(),
        endContentImage = endContentImage?.toImageData() ?: ImageData.emptyImage(),
        moreButtonDescription = moreButtonDescription ?: "",
        isMoreButtonColorFixed = isMoreButtonColorFixed ?: false,
        thumbnailJumpDescription = thumbnailJumpDescription ?: "",
        reportText = reportText ?: "",
        reportDescription = reportDescription ?: "",
        reportUrl = reportUrl ?: "",
        canvasLinkType = if (canvasLinkType == "video") TopicsDetail.PhotoLinkType.VIDEO else TopicsDetail.PhotoLinkType.PHOTO,
        photoList = photoList.orEmpty().map {
            TopicsDetail.Photo(
                image = it.image?.toImageData() ?: ImageData.emptyImage(),
                caption = it.caption ?: "",
                copyright = it.copyright ?: ""
            )
        },
        topicsMenu = topicsMenu ?: "",
        trackingParams = TrackingParams(
            pvnname = trackingParams?.pvnname ?: "",
            channel = trackingParams?.channel ?: ""
        ),
        stats = TopicsDetail.Stats(
            trendStatus = stats?.trendStatus ?: "",
            followerNum = stats?.followerNum ?: 0,
            shareNum = stats?.shareNum ?: 0
        ),
        imageCopyright = imageCopyright ?: "",
        photoLinkUrl = photoLinkUrl?.takeIf { it.isNotEmpty() },
        webViewDataList = webViewList.orEmpty().map { TopicsDetail.WebViewData(it) },
        commentPermission = if (commentPermission == true) {
            // Only an explicit true allows comments; false and a missing field both give DENIED.
            TopicsDetail.CommentPermission.ALLOWED
        } else {
            TopicsDetail.CommentPermission.DENIED
        },
        ultList = ultList.orEmpty().map { TopicsDetail.Ult(it) },
    )
}
