/*
 * Defines a shared placeholder TopicsDetail for places that need a non-null value without real
 * content. It has blank strings, zero stats and counts, empty lists, empty images, and a hidden
 * date-time headline and more button.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import tracking.TrackingParams

/**
 * Not every field is blank: topicsMenu is "sports" and canvasLinkType is PHOTO, so a check for
 * blank values alone will not treat those two as empty.
 */
val emptyTopicsDetail = TopicsDetail(
    id = "",
    type = "",
    name = "",
    thumbnailImageUrl = "",
    pageUrl = "",
    intro = "",
    mainImageUrl = "",
    colorCode = "",
    subTopics = emptyList(),
    shareInfo = TopicsDetail.ShareInfo(
        title = "",
        topicsUrl = "",
        title2 = "",
        callToAction = ""
    ),
    latestContentLocalCount = 0,
    isDateTimeHeadlineVisible = false,
    isMoreButtonVisible = false,
    rankingImage = ImageData.emptyImage(),
    endContentImage = ImageData.emptyImage(),
    moreButtonDescription = "",
    isMoreButtonColorFixed = false,
    thumbnailJumpDescription = "",
    reportText = "",
    reportDescription = "",
    reportUrl = "",
    canvasLinkType = TopicsDetail.PhotoLinkType.PHOTO,
    photoList = emptyList(),
    topicsMenu = "sports",
    trackingParams = TrackingParams(
        pvnname = "",
        channel = ""
    ),
    stats = TopicsDetail.Stats(
        trendStatus = "",
        followerNum = 0,
        shareNum = 0
    )
)
