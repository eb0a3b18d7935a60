package jp.co.weltalin.android.news.v2.app.missedtopics

import jp.co.weltalin.android.news.v2.domain.MissedTopics

/** An article of the missed-topics module: a topic the user has not read yet, as the topics API lists it. */
typealias MissedTopicArticle = MissedTopics.Topic

/**
 * What the missed-topics module shows: its articles and the ids of the topics already read, by
 * which the module greys them out. The subclass tells whether the list came as articles or topics.
 */
abstract class MissedTopicsState(
    val articles: List<MissedTopicArticle>,
    val readTopicsIdList: Set<String>,
)
