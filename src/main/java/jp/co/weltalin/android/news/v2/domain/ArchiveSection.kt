package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * One paper edition from the push archive (morning, noon or evening): its date, edition type
 * ("newspaper_morning" and the like), title, whether it is today's edition, and its articles in
 * display order.
 */
data class ArchiveSection(
    val date: String,
    val type: String,
    val title: String,
    val isToday: Boolean,
    val articles: List<ArchiveSectionArticle>
) {
    /**
     * An article of the edition. [service] and [subCategory] are the service code and id of the
     * article's deep link; [isDead] marks an article that can no longer be opened.
     */
    data class ArchiveSectionArticle(
        val contentId: String,
        val title: String,
        val shareUrl: String,
        val isDead: Boolean,
        val service: String,
        val subCategory: String,
        val commentCount: Int,
        val thumbImage: ImageData,
        val wideImage: ImageData,
        val hdImage: ImageData
    ) {
        /** The id the article is opened and listed by. */
        val id: String get() = contentId
    }
}
