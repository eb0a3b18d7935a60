package jp.co.weltalin.android.news.v2.domain

/** An entry of the top page's missed-topics module. */
sealed class MissedTopic {

    /** A topic the user has not read, as it is stored on the device. */
    data class Topic(
        val topicsId: String,
        val title: String,
        val publishedTime: String
    ) : MissedTopic()

    /** A topic as the module shows it: the topic and whether the user opened it since. */
    data class Item(
        val topic: Topic,
        val isRead: Boolean
    ) : MissedTopic()
}
