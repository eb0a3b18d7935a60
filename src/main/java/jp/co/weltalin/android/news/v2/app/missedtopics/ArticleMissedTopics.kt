/*
 * A MissedTopicsState for articles that passes its articles and read topic ids straight to the
 * base; both default to empty.
 */
package jp.co.weltalin.android.news.v2.app.missedtopics

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ArticleMissedTopics(
    articles: List<MissedTopicArticle> = listOf(),
    readTopicsIdList: Set<String> = setOf()
): MissedTopicsState(
    articles = articles,
    readTopicsIdList = readTopicsIdList
)
