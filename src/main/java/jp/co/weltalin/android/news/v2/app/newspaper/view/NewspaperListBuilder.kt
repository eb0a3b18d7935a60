/*
 * Holds the newspaper articles, the topics and any error states, and turns them into one flat list
 * of row items. Each setter or clear call updates its part of the state and returns a fresh
 * buildDisplayList result for the caller to show. Articles and the full error share one slot, and
 * topics and the topics error share another, so setting one side clears its partner. Ids of the
 * articles passed in are kept and left out of the topic rows.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperError.FullError
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperError.TopicsError
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.Divider
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.GridArticle
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.HdArticle
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.Header
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.NoImageArticle
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperItem.TextArticle
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperPlaceholder.NoContent
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperPlaceholder.NoTopics
import jp.co.weltalin.android.news.v2.app.top.viewholder.TextTopicItem
import jp.co.weltalin.android.news.v2.app.top.viewholder.TopicsItem
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.domain.ArchiveSection
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.ReadHistory
import jp.co.weltalin.android.news.v2.domain.Topics

class NewspaperListBuilder(private var readArticle: ReadHistory = ReadHistory()) {
    private var newspaperList: List<Any> = emptyList()
    private var topicsList: List<Topics> = emptyList()
    private var topicsError: List<TopicsError> = emptyList()
    private var fullError: List<FullError> = emptyList()
    /**
     * Holds the ids from the last setArticles call; clearNewspaperList and showFullError leave it
     * unchanged.
     */
    private var excludeTopicsIds: List<String> = emptyList()

    // Topics already shown as newspaper articles are left out of the topic rows. Rows are
    // numbered from 1 (the row's index), and the last row of the block is marked.
    private fun buildTopicRows(showOnlyText: Boolean): List<Any> {
        val shown = topicsList.filterNot { excludeTopicsIds.contains(it.id) }
        return shown.mapIndexed { i, topic ->
            val t = topic.copy(priority = i + 1)
            if (showOnlyText) {
                TextTopicItem(
                    topics = t,
                    isLast = i == shown.lastIndex,
                )
            } else {
                TopicsItem.create(t, i == shown.lastIndex)
            }
        }
    }

    fun setArticles(item: List<ArchiveSection.ArchiveSectionArticle>): List<Any> {
        fullError = emptyList()
        excludeTopicsIds = item.map { it.id }
        // When showOnlyText() is true, every article becomes a NoImageArticle with its read flag,
        // and only the last one has lastItems set.
        if (showOnlyText()) {
            val finalList = item.mapIndexed { index, value ->
                NoImageArticle(
                    article = value,
                    isRead = isArticleRead(value.readId()),
                    lastItems = index == item.lastIndex,
                )
            }
            newspaperList = finalList
            return buildDisplayList()
        }
        val headArticle = mutableListOf<Any>()
        val gridArticle = mutableListOf<Any>()
        val textArticle = mutableListOf<Any>()
        // For five articles, index 0 becomes HdArticle, indexes 1 and 2 become GridArticle with
        // true and false, and indexes 3 and 4 become TextArticle with only index 4 marked last.
        item.forEachIndexed { index, article ->
            when (index) {
                0 -> headArticle.add(HdArticle(article))
                1 -> gridArticle.add(GridArticle(article, true))
                2 -> gridArticle.add(GridArticle(article, false))
                else -> textArticle.add(
                    TextArticle(
                        article = article,
                        isRead = isArticleRead(article.readId()),
                        lastItems = index == item.lastIndex,
                    )
                )
            }
        }
        // Five articles give Hd, Grid, Grid, Divider, Text, Text, Divider. Two or three articles
        // give no text rows, so the middle Divider is dropped and only the trailing one stays.
        val divider = if (textArticle.isNotEmpty()) listOf(Divider) else emptyList()
        newspaperList = headArticle + gridArticle + divider + textArticle + Divider
        return buildDisplayList()
    }

    fun buildDisplayList(): List<Any> {
        // When articles exist, the topic block follows them after an EmptySingletonFirst row: a
        // Header plus topic rows, otherwise the topics error, otherwise NoTopics.
        return if (hasNewspaperItems()) {
            val topics = buildTopicRows(showOnlyText = showOnlyText())
            val itemsWithHeader = when {
                topics.isNotEmpty() -> listOf(Header) + topics
                topicsError.isNotEmpty() -> topicsError
                else -> listOf(NoTopics)
            }
            newspaperList + EmptySingletonFirst + itemsWithHeader
        } else {
            fullError.ifEmpty { listOf(NoContent) }
        }
    }

    fun showFullError(error: Error): List<Any> {
        // Emptying newspaperList sends buildDisplayList into its no-articles branch, so the error
        // becomes the only row.
        fullError = listOf(FullError(error))
        newspaperList = emptyList()
        return buildDisplayList()
    }

    fun clearNewspaperList(): List<Any> {
        newspaperList = emptyList()
        fullError = emptyList()
        return buildDisplayList()
    }

    fun showTopicsError(error: Error): List<Any> {
        // Emptying topicsList makes buildTopicRows return nothing, so the error is chosen instead
        // of a Header.
        topicsError = listOf(TopicsError(error))
        topicsList = emptyList()
        return buildDisplayList()
    }

    fun setTopics(list: List<Topics>): List<Any> {
        // Clearing the error first lets a successful load replace an earlier TopicsError; an empty
        // list here leads to NoTopics.
        topicsError = emptyList()
        topicsList = list
        return buildDisplayList()
    }

    fun clearTopics(): List<Any> {
        topicsList = emptyList()
        topicsError = emptyList()
        return buildDisplayList()
    }

    fun hasNewspaperItems() = newspaperList.isNotEmpty()

    fun isArticleRead(readId: String) = readArticle.isRead(readId)
}
