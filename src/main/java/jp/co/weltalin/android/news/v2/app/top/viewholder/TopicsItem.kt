/*
 * Wraps a Topics record as a timeline entry for the top screen. Its getters and TimelineTopic
 * overrides delegate to the wrapped Topics, and it adds one flag for extra space under the last
 * row. create maps isLastItem onto that flag. equals and hashCode compare both the wrapped Topics
 * and the flag, so two items for the same topic differ when only their last-row status changes.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.Topics
import tracking.TrackingParams

class TopicsItem(private val topics: Topics, val hasBottomSpace: Boolean) : TimelineTopic {
    companion object {
        /**
         * Example: the final Topics in a list becomes TopicsItem(data, hasBottomSpace = true), and
         * every other Topics gets false.
         */
        fun create(data: Topics, isLastItem: Boolean): TopicsItem =
            TopicsItem(
                topics = data,
                hasBottomSpace = isLastItem
            )
    }

    val commentCount: Int
        get() = topics.commentCount

    val commentatorProfileImageUrl1: String
        get() = topics.commentatorProfileImageUrl1

    val commentatorProfileImageUrl2: String
        get() = topics.commentatorProfileImageUrl2

    val commentatorProfileImageUrl3: String
        get() = topics.commentatorProfileImageUrl3

    val contentsLabelType: Topics.ContentsLabelType
        get() = topics.getContentsLabelType()

    val displayDate: String
        get() = topics.displayDate

    override fun getArticleId(): String = topics.id

    override fun getCustomParams(): HashMap<String, String> = topics.customParams

    /**
     * The index comes from the topic's priority, not from its position in the list.
     */
    override fun getIndex(): Int = topics.priority

    override fun getShareUrl(): String = topics.shareUrl

    override fun getTitle(): String = topics.topicsTitle

    /**
     * May be null or empty; check hasImageUrl before loading.
     */
    val imageUrl: String?
        get() = topics.image.url

    /**
     * Both null and "" give false, so a blank URL counts as no image.
     */
    val hasImageUrl: Boolean
        get() = !topics.image.url.isNullOrEmpty()

    fun getTimeLabelResource(): Int {
        return topics.getTimeLabelResource()
    }

    val ualParams: TrackingParams
        get() = topics.ualParams

    fun hasComment(): Boolean = topics.hasComment
    fun isCommentBuzzing(): Boolean = topics.isCommentBuzzing

    fun isRead(): Boolean {
        return topics.isRead()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A TopicsLargeImage that wraps the same Topics is never equal to this, because the type
        // check fails first.
        if (other !is TopicsItem) return false

        if (topics != other.topics) return false
        if (hasBottomSpace != other.hasBottomSpace) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topics.hashCode()
        // Folds the flag into the hash; for example, a topics hash of 10 with hasBottomSpace true
        // gives 31 * 10 + 1 = 311.
        result = 31 * result + if (hasBottomSpace) 1 else 0
        return result
    }

    override fun toString(): String = "TopicsItem(topics=$topics, hasBottomSpace=$hasBottomSpace)"
}
