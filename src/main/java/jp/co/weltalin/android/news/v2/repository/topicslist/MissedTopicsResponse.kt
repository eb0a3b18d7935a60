package jp.co.weltalin.android.news.v2.repository.topicslist

import jp.co.weltalin.android.news.v2.domain.MissedTopics

/** Response of v1/missedTopics: the topics the user missed. Any field may be missing from the JSON. */
data class MissedTopicsResponse(val topics: List<Topic>?) {
    data class Topic(
        val topicsId: String?,
        val label: String?,
        val title: String?,
        val commentCount: Int?,
        val publishedTime: String?,
        val thumbnailUrl: String?,
        val squareThumbnailUrl: String?,
        val precis: String?
    )

    companion object {
        /** The response's topics, in its order; missing texts read as empty, a missing count as 0. */
        fun toMissedTopics(response: MissedTopicsResponse): List<MissedTopics> =
            response.topics.orEmpty().map {
                MissedTopics.Topic(
                    it.topicsId ?: "", it.label ?: "", it.title ?: "", it.commentCount ?: 0, it.publishedTime ?: "",
                    it.thumbnailUrl ?: "", it.squareThumbnailUrl ?: "", it.precis ?: ""
                )
            }
    }
}
