package jp.co.weltalin.android.news.v2.domain

/**
 * Topics shown together as one block of a list; tapping one of them opens its topic detail.
 */
data class TopicItemGroup(
    val topics: List<Topic>
) {
    data class Topic(
        val topicsId: String,
        val title: String,
    )
}
