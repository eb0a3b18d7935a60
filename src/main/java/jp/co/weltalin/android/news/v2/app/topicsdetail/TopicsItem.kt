package jp.co.weltalin.android.news.v2.app.topicsdetail

import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsDetail

/**
 * The topic's head row of the detail list: its title and introduction with the link to the full
 * page. It is first built from the listed [Topics] the screen was opened with, then from the
 * loaded [TopicsDetail]; the list keeps the first one it gets.
 */
data class TopicsItem(
    val title: String,
    val description: String,
    val detailLinkUrl: String,
) {
    constructor(topics: Topics) : this(topics.topicsTitle, topics.description, topics.detailLinkUrl)

    constructor(detail: TopicsDetail) : this(detail.topicsTitle, detail.intro, detail.detailLinkUrl)
}
