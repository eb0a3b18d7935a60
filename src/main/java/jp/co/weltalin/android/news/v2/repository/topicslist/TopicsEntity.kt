/*
 * Converts a stored topic row into the domain Topics model, copying most fields one to one and
 * building the nested values the domain type needs. Each of the three url/width/height groups
 * becomes an ImageData through the image helper. The photo link type is narrowed to a two-value
 * enum: only the video constant gives VIDEO, and any other value gives PHOTO. The sns module
 * fields are grouped into one TopicsDetail.SnsModule, and the content id is also put into a new
 * custom params map under "shcid".
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import tracking.TrackingParams

/** The stored topic row under its former name (the table was renamed TopicsEntity -> TopicsDto). */
typealias TopicsEntity = TopicsDto

/**
 * Builds a new ImageData for each call, so the three images of one topic never share an instance.
 * No value is checked, so the stored url and size pass through unchanged.
 */
private fun image(url: String, width: Int, height: Int): ImageData =
    ImageData().also {
        it.url = url
        it.width = width
        it.height = height
    }

/**
 * The domain topic of a stored row. The recommendation log id (shannon) becomes the tracking
 * params' content id and id type.
 */
fun TopicsDto.toTopics(): Topics =
    Topics(
        isExtra = isExtra,
        topicsTitle = topicsTitle,
        articleTitle = articleTitle,
        createTime = createTime,
        displayDate = displayDate,
        category = category,
        commentatorProfileImageUrl1 = commentatorProfileImageUrl1,
        commentatorProfileImageUrl2 = commentatorProfileImageUrl2,
        commentatorProfileImageUrl3 = commentatorProfileImageUrl3,
        isLive = isLive,
        isNew = isNew,
        isOriginal = isOriginal,
        isCommentatorComment = isCommentatorComment,
        priority = priority,
        image = image(imageUrl, imageWidth, imageHeight),
        wideImage = image(wideImageUrl, wideImageWidth, wideImageHeight),
        hdImage = image(hdImageUrl, hdImageWidth, hdImageHeight),
        imageCopyright = imageCpName,
        shareUrl = shareUrl,
        id = id,
        mediaId = mediaId,
        commentCount = commentCount,
        description = articleDescription,
        detailLinkText = articleLinkText,
        detailLinkUrl = articleLinkUrl,
        photoLinkUrl = articlePhotoLinkUrl,
        photoLinkType =
            if (articlePhotoLinkType == TopicsDto.PHOTO_LINK_TYPE_VIDEO) Topics.PhotoLinkType.VIDEO
            else Topics.PhotoLinkType.PHOTO,
        ualParams = TrackingParams(contentId = shannonContentId, idType = shannonIdType),
        snsModule = TopicsDetail.SnsModule(snsModuleHtml, snsModuleWidth, snsModuleHeight),
        authorName = authorName,
        customParams = hashMapOf("shcid" to shannonContentId),
    )
