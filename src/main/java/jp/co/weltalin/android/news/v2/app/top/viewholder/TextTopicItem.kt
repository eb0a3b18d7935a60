package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.Topics
import tracking.TrackingParams

/**
 * A topic as a title-only row (text-only display). The last row of the block has no bottom
 * divider.
 */
data class TextTopicItem(private val topics: Topics, val isLast: Boolean) : TimelineTopic {
    override fun getArticleId(): String = topics.id

    override fun getCustomParams(): HashMap<String, String> = topics.customParams

    override fun getIndex(): Int = topics.priority

    override fun getShareUrl(): String = topics.shareUrl

    override fun getTitle(): String = topics.topicsTitle

    /** Live/new/extra label image, 0 when the topic has none. */
    val labelResId: Int
        get() = topics.getTimeLabelResource()

    val isRead: Boolean
        get() = topics.isRead()

    val ualParams: TrackingParams
        get() = topics.ualParams
}
