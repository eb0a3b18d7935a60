/*
 * Wraps a Topics record as a large-image timeline entry, mirroring TopicsItem member for member.
 * Its getters and TimelineTopic overrides read straight from the wrapped Topics, and
 * hasBottomSpace marks the last row. Because it is a separate type, a list can tell the two
 * layouts apart, and its equality never matches a TopicsItem. Equality and hashing combine the
 * wrapped Topics with the bottom-space flag, so a change in last-row status makes the item count
 * as changed.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.Topics
import tracking.TrackingParams

class TopicsLargeImage(private val topics: Topics, val hasBottomSpace: Boolean) : TimelineTopic {

    companion object {
        /**
         * isLastItem becomes hasBottomSpace; only the final entry should pass true.
         */
        fun create(data: Topics, isLastItem: Boolean): TopicsLargeImage =
            TopicsLargeImage(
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
     * Returns the topic's priority value rather than a list position.
     */
    override fun getIndex(): Int = topics.priority

    override fun getShareUrl(): String = topics.shareUrl

    override fun getTitle(): String = topics.topicsTitle

    val imageUrl: String?
        get() = topics.image.url

    /**
     * False for both a null and an empty URL, so callers can safely skip loading on false.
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
        // Rejects any other type, including TopicsItem with identical fields.
        if (other !is TopicsLargeImage) return false

        if (topics != other.topics) return false
        if (hasBottomSpace != other.hasBottomSpace) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topics.hashCode()
        // Example: a topics hash of 7 with hasBottomSpace false gives 31 * 7 + 0 = 217, and with
        // true it gives 218.
        result = 31 * result + if (hasBottomSpace) 1 else 0
        return result
    }

    override fun toString(): String = "TopicsLargeImage(topics=$topics, hasBottomSpace=$hasBottomSpace)"
}
