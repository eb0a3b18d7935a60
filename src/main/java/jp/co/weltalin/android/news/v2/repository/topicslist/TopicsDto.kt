/*
 * Flattens one topic list entry into a single Room row. The nested article, image, hd image, wide
 * image, shannon and sns module objects become prefixed columns, and up to three commentator
 * images become numbered columns. fromEntryList runs a whole response list through fromEntry,
 * keeping its order, and a null list gives no rows. fromEntry replaces every missing value with an
 * empty string, 0 or false, and turns the article's photo link type string into one of two Int
 * constants.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import androidx.room.Entity

/**
 * One stored topic of a category's topic list (table TopicsDto; the table was named TopicsEntity
 * before schema version 2). The same topic id may be stored once per category.
 */
@Entity(primaryKeys = ["id", "category"])
data class TopicsDto(
    val id: String,
    val topicsTitle: String,
    val shareTitle: String,
    val shareUrl: String,
    val commentCount: Int,
    val displayDate: String,
    val cpName: String,
    val mediaId: String,
    val category: String,
    val createTime: Int,
    val priority: Int,
    val commentatorProfileImageUrl1: String,
    val commentatorProfileImageUrl2: String,
    val commentatorProfileImageUrl3: String,
    val isExtra: Boolean,
    val isNew: Boolean,
    val isLive: Boolean,
    val isOriginal: Boolean,
    val isCommentatorComment: Boolean,
    val articleTitle: String,
    val articleDescription: String,
    val articleLinkText: String,
    val articleLinkUrl: String,
    val articlePhotoLinkUrl: String,
    val articlePhotoLinkType: Int,
    val imageUrl: String,
    val imageHeight: Int,
    val imageWidth: Int,
    val hdImageUrl: String,
    val hdImageHeight: Int,
    val hdImageWidth: Int,
    val wideImageUrl: String,
    val wideImageHeight: Int,
    val wideImageWidth: Int,
    val imageCpName: String,
    val shannonContentId: String,
    val shannonIdType: String,
    val snsModuleHtml: String,
    val snsModuleWidth: Int,
    val snsModuleHeight: Int,
    val authorName: String,
) {
    /**
     * These Int values are what fromEntry stores in articlePhotoLinkType, since the column holds
     * an Int rather than the server's string.
     */
    companion object {
        /** Photo link of the topic's article opens a photo page. */
        const val PHOTO_LINK_TYPE_PHOTO = 0

        /** Photo link of the topic's article opens a video page. */
        const val PHOTO_LINK_TYPE_VIDEO = 1

        /**
         * The entries of a topic list response in their order. Missing values become empty strings,
         * zero or false, so every column can be stored as NOT NULL.
         */
        fun fromEntryList(entries: List<TopicsResponse.Entry>?): List<TopicsDto> =
            entries.orEmpty().map { fromEntry(it) }

        /**
         * Entries with a missing id or category still produce rows keyed by empty strings, so two
         * such entries share a primary key. Commentator images beyond the third are dropped: two
         * URLs fill columns 1 and 2 and leave column 3 empty. articlePhotoLinkType is 1 only for
         * the exact string video and 0 otherwise, including when the article is missing.
         * imageCpName is taken only from the plain image, not from the hd or wide one.
         */
        fun fromEntry(entry: TopicsResponse.Entry): TopicsDto =
            TopicsDto(
                id = entry.id.orEmpty(),
                topicsTitle = entry.topicsTitle.orEmpty(),
                shareTitle = entry.shareTitle.orEmpty(),
                shareUrl = entry.shareUrl.orEmpty(),
                commentCount = entry.commentCount ?: 0,
                displayDate = entry.displayDate.orEmpty(),
                cpName = entry.cpName.orEmpty(),
                mediaId = entry.mediaId.orEmpty(),
                category = entry.category.orEmpty(),
                createTime = entry.createTime ?: 0,
                priority = entry.priority ?: 0,
                commentatorProfileImageUrl1 = entry.commentatorProfileImageUrls?.getOrNull(0).orEmpty(),
                commentatorProfileImageUrl2 = entry.commentatorProfileImageUrls?.getOrNull(1).orEmpty(),
                commentatorProfileImageUrl3 = entry.commentatorProfileImageUrls?.getOrNull(2).orEmpty(),
                isExtra = entry.isExtra ?: false,
                isNew = entry.isNew ?: false,
                isLive = entry.isLive ?: false,
                isOriginal = entry.isOriginal ?: false,
                isCommentatorComment = entry.isCommentatorComment ?: false,
                articleTitle = entry.article?.title.orEmpty(),
                articleDescription = entry.article?.description.orEmpty(),
                articleLinkText = entry.article?.linkText.orEmpty(),
                articleLinkUrl = entry.article?.linkUrl.orEmpty(),
                articlePhotoLinkUrl = entry.article?.photoLinkUrl.orEmpty(),
                articlePhotoLinkType =
                    if (entry.article?.photoLinkType == "video") PHOTO_LINK_TYPE_VIDEO else PHOTO_LINK_TYPE_PHOTO,
                imageUrl = entry.image?.url.orEmpty(),
                imageHeight = entry.image?.height ?: 0,
                imageWidth = entry.image?.width ?: 0,
                hdImageUrl = entry.hdImage?.url.orEmpty(),
                hdImageHeight = entry.hdImage?.height ?: 0,
                hdImageWidth = entry.hdImage?.width ?: 0,
                wideImageUrl = entry.wideImage?.url.orEmpty(),
                wideImageHeight = entry.wideImage?.height ?: 0,
                wideImageWidth = entry.wideImage?.width ?: 0,
                imageCpName = entry.image?.cpName.orEmpty(),
                shannonContentId = entry.shannon?.contentId.orEmpty(),
                shannonIdType = entry.shannon?.idType.orEmpty(),
                snsModuleHtml = entry.snsModule?.html.orEmpty(),
                snsModuleWidth = entry.snsModule?.width ?: 0,
                snsModuleHeight = entry.snsModule?.height ?: 0,
                authorName = entry.authorName.orEmpty(),
            )
    }
}
