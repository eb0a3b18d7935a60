package jp.co.weltalin.android.news.v2.repository.topicslist

/**
 * Response of the topic list API (v1/topicList). Any field may be missing from the JSON;
 * [TopicsDto.fromEntryList] turns missing values into empty ones.
 */
data class TopicsResponse(val feed: Feed) {

    data class Feed(
        val totalResults: Int?,
        val entry: List<Entry>?,
    )

    data class Entry(
        val id: String?,
        val category: String?,
        val topicsTitle: String?,
        val shareTitle: String?,
        val shareUrl: String?,
        val commentCount: Int?,
        val displayDate: String?,
        val cpName: String?,
        val mediaId: String?,
        val createTime: Int?,
        val priority: Int?,
        /** Up to three profile images of commentators on the topic, in display order. */
        val commentatorProfileImageUrls: List<String>?,
        val isExtra: Boolean?,
        val isNew: Boolean?,
        val isLive: Boolean?,
        val isOriginal: Boolean?,
        val isCommentatorComment: Boolean?,
        val authorName: String?,
        val article: Article?,
        val image: Image?,
        val hdImage: Image?,
        val wideImage: Image?,
        val shannon: Shannon?,
        val snsModule: SnsModule?,
    )

    /** The topic's lead article. photoLinkType is "photo" or "video". */
    data class Article(
        val title: String?,
        val description: String?,
        val linkText: String?,
        val linkUrl: String?,
        val photoLinkUrl: String?,
        val photoLinkType: String?,
    )

    data class Image(
        val url: String?,
        val width: Int?,
        val height: Int?,
        val cpName: String?,
    )

    /** Content id of the topic in the recommendation log. */
    data class Shannon(
        val contentId: String?,
        val idType: String?,
    )

    data class SnsModule(
        val html: String?,
        val width: Int?,
        val height: Int?,
    )
}
