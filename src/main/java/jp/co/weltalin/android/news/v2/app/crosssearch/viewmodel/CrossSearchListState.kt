/*
 * Builds the flat, ordered list of cross-search UI items from separately held sections: a Twitter
 * area, a comment-article area, trend words and a footer. Each mutator (setCrossSearch,
 * setTrendWords, onWebViewLoaded) replaces some sections and returns the whole list rebuilt by
 * buildItems, so callers get a full snapshot rather than a change set. Until onWebViewLoaded is
 * called or the Twitter area is known to be empty, only the Twitter header, the Twitter item and
 * EmptySingletonFifth are returned, so the later sections stay hidden.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import app.logging.NoOpClickCallback
import app.notification.DefaultVisibilitySetting
import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.app.top.viewholder.TrendWordItem
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFifth
import jp.co.weltalin.android.news.v2.domain.Article2
import jp.co.weltalin.android.news.v2.domain.CampaignState
import jp.co.weltalin.android.news.v2.domain.ReadHistory

/**
 * State is mutable and kept across calls, and sections a call does not touch keep their values;
 * for example, trend words set earlier survive a later setCrossSearch.
 */
@StabilityInferred(parameters = 0)
class CrossSearchListState(
    private var articleHeader: List<ArticleHeaderItem> = emptyList(),
    private var listCommentArticle: List<Any> = emptyList(),
    private var articleLink: List<LinkItem> = emptyList(),
    private var trendWord: List<TrendWordItem> = emptyList(),
    private var twitter: List<TwitterItem> = emptyList(),
    private var twitterLink: List<LinkItem> = emptyList(),
    private var footer: List<AboutTwitterItem> = emptyList(),
    private var twitterNoContent: List<NoContentItem.Twitter> = emptyList(),
    private var articleNoContent: List<NoContentItem.Article> = emptyList(),
    private var readArticle: ReadHistory = ReadHistory(),
    val showOnlyText: Boolean = showOnlyText(),
    val showComment: Boolean = DefaultVisibilitySetting().isVisible(),
    private var loadedWebView: Boolean = false,
) {

    /**
     * Yields the single EmptyState header only when Twitter content exists, so an empty Twitter
     * result shows no header.
     */
    private fun buildTwitterHeader(): List<EmptyState> =
        if (twitter.isEmpty()) {
            emptyList()
        } else {
            listOf(EmptyState)
        }

    private fun buildItems(): List<Any> {
        // Once setCrossSearch has set twitterNoContent, the full list is shown even if the WebView
        // never reports loading.
        if (!loadedWebView && twitterNoContent.isEmpty()) {
            // Twitterの読み込み状態によって表示が変わる可変エリアのデータが揃うまでは非表示
            return buildTwitterHeader() + twitter + EmptySingletonFifth
        }

        return buildTwitterHeader() +
                twitterNoContent +
                twitter +
                twitterLink +
                articleHeader +
                articleNoContent +
                listCommentArticle +
                articleLink +
                trendWord +
                footer
    }

    /**
     * 先頭から見てヘッダ以外の最初のアイテムの位置を返す（無い場合は0）
     */
    fun countNonHeaderItems(): Int {
        // Example: for a list that starts with an ArticleHeaderItem followed by
        // NoContentItem.Article, the loop stops at index 1 and returns 1. If the first item is not
        // a header it returns 0, and an empty or all-header list also returns 0.
        val items = buildItems()
        var count: Int? = null
        for (i in items.indices) {
            when (items[i]) {
                is ArticleHeaderItem -> Unit
                else -> {
                    count = i
                    break
                }
            }
        }

        return count ?: 0
    }

    fun onWebViewLoaded(): List<Any> {
        loadedWebView = true
        return buildItems()
    }

    fun setCrossSearch(crossSearch: Article2, searchWord: String): List<Any> {
        val html = crossSearch.twitterHtml.html
        val hasTwitterContent = html.isNotEmpty()
        if (hasTwitterContent) {
            twitter = listOf(TwitterItem(html))
            twitterLink = listOf(LinkItem(crossSearch.twitterUrl, CrossSearchUlt.REALTIME_MORE))
            footer = listOf(AboutTwitterItem(crossSearch.twitterPolicyUrl))
            twitterNoContent = emptyList()
        } else {
            twitter = emptyList()
            twitterLink = emptyList()
            footer = emptyList()
            twitterNoContent = listOf(NoContentItem.Twitter)
        }

        // pos is shared by articles and their comments: an article with two comments takes 1, its
        // comments take 2 and 3, and the next article takes 4. With showComment false, only
        // articles consume numbers.
        var pos = 1 // 第1引数はPosition（1始まりのインデックス）
        // Starts true so the first article never gets a separation.
        var afterEmptyComment = true

        listCommentArticle = crossSearch.commentArticles.map { commentArticle ->
            fun commentArticlePos(): Int = pos++

            // separationはコメント表示時かつ直前の記事にコメントがある場合のみ表示する
            val isSeparationVisible = showComment && !afterEmptyComment
            val item = if (showOnlyText) {
                CommentArticleTextItem(
                    commentArticle = commentArticle,
                    callback = NoOpClickCallback(commentArticlePos()),
                    isRead = readArticle.isRead(commentArticle.id),
                    isClassifiedICComment = commentArticle.comments.isEmpty() || !showComment,
                    separationVisible = isSeparationVisible
                )
            } else {
                CommentArticleItem(
                    commentArticle = commentArticle,
                    callback = NoOpClickCallback(commentArticlePos()),
                    isRead = readArticle.isRead(commentArticle.id),
                    isClassifiedICComment = commentArticle.comments.isEmpty() || !showComment,
                    separationVisible = isSeparationVisible
                )
            }
            // Updated after the item is built, so it affects only the next article.
            afterEmptyComment = commentArticle.comments.isEmpty()

            listOf(item) + if (showComment) {
                commentArticle.comments.map { comment ->
                    val pos = commentArticlePos()
                    when (comment.commentatorTitle.isNotEmpty()) {
                        true -> CommentWithTitleItem(comment, NoOpClickCallback(pos))
                        false -> CommentWithoutTitleItem(comment, NoOpClickCallback(pos))
                    }
                }
            } else {
                emptyList()
            }
        }.flatten()

        val hasArticleContent = listCommentArticle.isNotEmpty()
        // The article header is shown in both cases; an empty result swaps the more-link for
        // NoContentItem.Article.
        if (hasArticleContent) {
            articleHeader = listOf(ArticleHeaderItem(searchWord))
            articleLink = listOf(
                LinkItem(crossSearch.commentArticleUrl, CrossSearchUlt.ARTICLE_MORE)
            )
            articleNoContent = emptyList()
        } else {
            articleHeader = listOf(ArticleHeaderItem(searchWord))
            articleLink = emptyList()
            articleNoContent = listOf(NoContentItem.Article)
        }

        return buildItems()
    }
    fun setTrendWords(list: List<CampaignState>): List<Any> {
        // Replaces any previous trend words; an empty list removes the section.
        trendWord = list.map { trendWord ->
            TrendWordItem(trendWord)
        }
        return buildItems()
    }
}
