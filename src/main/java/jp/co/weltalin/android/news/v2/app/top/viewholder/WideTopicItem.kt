/*
 * Exposes a Topics as a TimelineTopic for the wide head row; each value is read from the wrapped
 * topic on every access rather than stored.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.Topics
import tracking.TrackingParams

/**
 * The head topic of a category shown with its wide image (only for a topic that
 * canWideTopics).
 */
data class WideTopicItem(private val topics: Topics) : TimelineTopic {
    companion object {
        fun create(data: Topics): WideTopicItem = WideTopicItem(data)
    }

    override fun getArticleId(): String = topics.id

    override fun getCustomParams(): HashMap<String, String> = topics.customParams

    /**
     * The topic's priority serves as the row index, which TopicsViewHolder passes into the
     * tracking tag.
     */
    override fun getIndex(): Int = topics.priority

    override fun getShareUrl(): String = topics.shareUrl

    override fun getTitle(): String = topics.topicsTitle

    /**
     * TopicsViewHolder treats this image as absent when its url is null or empty.
     */
    val wideImage: ImageData
        get() = topics.wideImage

    val labelResId: Int
        get() = topics.getTimeLabelResource()

    val isRead: Boolean
        get() = topics.isRead()

    val ualParams: TrackingParams
        get() = topics.ualParams
}
