/*
 * Keeps the topic detail screen's list as separate sections and joins them into one flat list in a
 * fixed order. Each setter or updater replaces or edits one section and returns the joined list,
 * so the caller can pass it straight on for display. A typical sequence starts with the page
 * loading row. setWebViewData swaps that row for the article bodies plus a comment loading row.
 * setComments or setCommentError then replaces the comment loading row with the result.
 */
package jp.co.weltalin.android.news.v2.app.topicsdetail

import androidx.compose.runtime.internal.StabilityInferred
import jp.co.weltalin.android.news.v2.app.top.viewholder.TrendWordItem
import jp.co.weltalin.android.news.v2.app.view.CommentItem
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote

@StabilityInferred(parameters = 0)
class TopicsDetailItems {
    private var topics: List<TopicsItem> = listOf()
    private var webViewData: List<TopicsDetail.WebViewData> = listOf()
    private var comment: MutableList<CommentModule> = mutableListOf()
    private var commentError: List<CommentModule.CommentError> = listOf()
    private var commentLoading: List<LoadingItem> = listOf()
    // 最初にデータが読み込み中として表示しておく
    private var loading: List<LoadingItem> = listOf(LoadingItem())
    private var adBanner: List<Any> = listOf()
    private var trendWord: List<TrendWordItem> = listOf()
    private var footerSpace: List<CommentItem> = listOf()

    /**
     * Rebuilt on every read, so this order is the display order: topics, web views, page loading,
     * comments, comment error, comment loading, trend words, ad banner, footer.
     */
    private val items: List<Any>
        get() = topics + webViewData + loading + comment + commentError + commentLoading + trendWord + adBanner + footerSpace

    /**
     *  読み込み中の表示を削除
     */
    fun clearLoading(): List<Any> {
        this.loading = listOf()

        return items
    }

    fun getCurrentItems(): List<Any> {
        return items
    }

    fun setFooterSpace(commentModule: CommentModule?): List<Any> {
        this.footerSpace = listOf(CommentItem(commentModule))

        return items
    }

    fun setAdBanner(data: List<Any>): List<Any> {
        this.adBanner = data

        return items
    }

    fun updateAuthorVote(vote: CommentVote): List<Any> {
        // For safety
        val indexToUpdate = CommentModule.indexOfAuthorComment(comment, vote.id) ?: return items

        // The cast throws if the entry at that index is not an AuthorComment. Only vote_state is
        // changed, and it is set to 1 whatever the vote carries.
        val updatedCommentState = (comment[indexToUpdate.toInt()] as CommentModule.AuthorComment).copy(
            vote_state = 1
        )

        comment[indexToUpdate.toInt()] = updatedCommentState

        return items
    }

    fun setComments(data: List<CommentModule>): List<Any> {
        // Copied into a mutable list so that the vote updates can replace entries in place.
        this.comment = data.toMutableList()

        this.commentError = listOf()
        this.commentLoading = listOf()

        return items
    }

    fun setCommentError(data: CommentModule.CommentError): List<Any> {
        // An error empties the comment section, so comments and the error are never shown
        // together.
        this.comment = mutableListOf()
        this.commentError = listOf(data)

        this.commentLoading = listOf()

        return items
    }

    fun setTopics(topics: TopicsItem): List<Any> {
        // Only the first topic is kept; later calls change nothing and just return the current
        // list.
        if (this.topics.isNotEmpty()) return items

        this.topics = listOf(topics)

        return items
    }

    fun setTrendWords(data: List<TrendWordItem>): List<Any> {
        this.trendWord = data

        return items
    }

    fun updateUserVote(vote: CommentVote, isUndo: Boolean): List<Any> {
        // For safety
        val indexToUpdate = CommentModule.indexOfUserComment(comment, vote.id) ?: return items

        // Fill out user vote state on vote
        val updatedCommentState = (comment[indexToUpdate.toInt()] as CommentModule.UserComment).copyWith(vote.state, isUndo)

        comment[indexToUpdate.toInt()] = updatedCommentState

        return items
    }

    fun setWebViewData(webViewDataList: List<TopicsDetail.WebViewData>): List<Any> {
        webViewData = webViewDataList
        loading = listOf()
        // This row stays until setComments or setCommentError clears it.
        commentLoading = listOf(LoadingItem())
        return items
    }
}
