package jp.co.weltalin.android.news.v2.domain

/** An entry of the missed-topics list: a topic (the fields the app stores of it), or the failure to load them. */
sealed class MissedTopics {
    data class Topic(
        val topicsId: String,
        val label: String,
        val title: String,
        val commentCount: Int,
        val publishedTime: String,
        val thumbnailUrl: String,
        val squareThumbnailUrl: String,
        val precis: String
    ) : MissedTopics()

    object Failure : MissedTopics()
}
