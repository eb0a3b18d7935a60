package app.comment2

/**
 * An article row of the comment list's ranking module. Tapping it opens the article, and the row
 * then shows as read.
 *
 * @property rate the article's comment rate as shown beside the source
 */
interface ArticleItemData {
    val contentId: String
    val title: String
    val cpName: String
    val rate: String
    var isRead: Boolean
    val showsDivider: Boolean
}

/**
 * A ranking article with its thumbnail (a video shows its duration over it).
 */
data class RankingViewHolderItem(
    override val contentId: String,
    override val title: String,
    override val cpName: String,
    override val rate: String,
    val imageUrl: String,
    val isVideo: Boolean,
    val duration: String,
    override var isRead: Boolean,
    override val showsDivider: Boolean,
) : ArticleItemData {
    val hasImage: Boolean get() = imageUrl.isNotEmpty()
}

/**
 * A ranking article shown as a title only.
 */
data class BannerItem(
    override val contentId: String,
    override val title: String,
    override val cpName: String,
    override val rate: String,
    override var isRead: Boolean,
    override val showsDivider: Boolean,
) : ArticleItemData
