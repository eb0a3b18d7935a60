/*
 * Assembles one flat list of screen items from parts that are set separately: article, button and
 * sort headers, an empty-state placeholder, the user's own post, user comments, paged comments,
 * sub-comment modules, and error and loading rows. Every setter stores one part in a private field
 * and returns a fresh result from buildItems. appendComments grows the comment list and sets
 * hasMoreComment. That flag decides whether leftover sub-comment modules are shown. The two
 * blocking methods swap matching entries in comments for other item types.
 */
package app.comment

import android.content.Context
import androidx.fragment.app.Fragment
import app.comment2.ArticleItem
import app.comment2.BlockedCommentItem
import app.comment2.Button2
import app.comment2.CommentArticleItem
import app.comment2.CommentItem
import app.comment2.CommentLinkItem
import app.comment2.LoadingItem
import app.comment2.SelfCommentItem
import app.comment2.SortItem
import appcontext.AppContextHolder
import app.home.ErrorItem
import app.logging.AdItem
import app.recycler.RecyclerItem
import jp.co.weltalin.android.news.libs.comment.data.CommentData
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache
import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.domain.Error

/**
 * rankingModuleInterval is the chunk size passed to chunked, so it must be positive or buildItems
 * throws.
 */
class CommentListBuilder(private val thumbCache: CommentThumbCache = CommentThumbCache(AppContextHolder.getAppContext()), private val rankingModuleInterval: Int = 5) {
    private var articleItems = emptyList<CommentArticleItem>()
    private var buttonItems = emptyList<Button2>()
    private var sortItems = emptyList<SortItem>()
    private var mypostItem = emptyList<SelfCommentItem>()
    var userComments = emptyList<RecyclerItem<*, CommentData>>()
        private set
    var comments = emptyList<RecyclerItem<*, CommentData>>()
        private set
    /**
     * Starts true, so leftover sub-comment modules stay hidden until appendComments reports that
     * every comment is loaded.
     */
    private var hasMoreComment = true
    private var errorItems = emptyList<ErrorItem>()
    private var loadingItems = emptyList<LoadingItem>()
    private var subCommentItems = emptyList<List<Any>>()

    private val emptyItems: List<Any>
        get() {
            // The placeholder appears only when there are no posts or comments, nothing is loading
            // and there is no error.
            if (hasNoContent() && !hasLoading() && !hasError()) return listOf(ArticleItem(), EmptySingletonFirst)
            return emptyList()
        }

    fun getMyComment(): List<SelfCommentItem> {
        return mypostItem
    }

    val specialItems: List<AdItem>
        get() {
            val items = buildItems()
            return items.filterIsInstance(AdItem::class.java)
        }

    fun appendComments(residualComments: List<RecyclerItem<*, CommentData>>, commentCount: Int?): List<Any> {
        comments = comments + residualComments
        // With 20 comments loaded and a commentCount of 25, this is true. A null count counts as
        // 0, so it becomes false.
        hasMoreComment = comments.size < (commentCount ?: 0)
        return buildItems()
    }

    /**
     * Button, sort header, sub-comment modules and hasMoreComment keep their values across a
     * reset.
     */
    fun reset(): List<Any> {
        articleItems = emptyList()
        mypostItem = emptyList()
        userComments = emptyList()
        comments = emptyList()
        loadingItems = emptyList()
        errorItems = emptyList()
        return buildItems()
    }

    fun buildItems(): List<Any> {
        // Comments are split into chunks; each chunk is followed by one sub-comment module framed by empty items
        val listComment = this.comments.chunked(rankingModuleInterval)
        val commentItem = listComment.iterator()
        val subCommentItem = subCommentItems.iterator()
        // The capacity is only a size hint; the loop below still stops at the shorter list.
        val commentSubComment = ArrayList<List<Any>>(minOf(listComment.size, subCommentItems.size))

        while (commentItem.hasNext() && subCommentItem.hasNext()) {
            commentSubComment.add(commentItem.next() + EmptySingletonFirst + subCommentItem.next() + EmptySingletonFirst)
        }

        // The order is fixed: headers, placeholder, own post, user comments, interleaved comments,
        // tail, errors, loading. Example with interval 5, 12 comments and 2 modules: chunks of 5,
        // 5 and 2 each pair with a module, and the last chunk of 2 becomes the tail.
        return articleItems + buttonItems + sortItems + emptyItems + mypostItem + userComments + commentSubComment.flatten() + (if (listComment.size >= subCommentItems.size) {
            listComment.drop(subCommentItems.size).flatten()
        } else if (!hasMoreComment) {
            // Example: 3 comments, 3 modules, all loaded. The paired part is c1 to c3, E, m1, E,
            // and this tail adds m2, E, m3.
            subCommentItems.drop(listComment.size).mapIndexed { index, anything ->
                if (index > 0) {
                    listOf(EmptySingletonFirst) + anything
                } else {
                    anything
                }
            }.flatten()
        } else {
            // While more pages are expected, modules beyond the loaded chunks are withheld and
            // appear after later appends.
            emptyList<Any>()
        }) + errorItems + if (hasError()) emptyList() else loadingItems
    }

    fun hasNoContent(): Boolean {
        // An error counts as content here, so an error row also suppresses the empty placeholder.
        return mypostItem.isEmpty() && userComments.isEmpty() && comments.isEmpty() && errorItems.isEmpty()
    }

    fun hasArticle(): Boolean {
        return !articleItems.isEmpty()
    }

    fun setArticle(model: CommentArticleItem): List<Any> {
        articleItems = listOf(model)
        return buildItems()
    }

    fun setButton(model: Button2): List<Any> {
        buttonItems = listOf(model)
        return buildItems()
    }

    fun setUserComments(newComments: List<RecyclerItem<*, CommentData>>): List<Any> {
        userComments = newComments
        return buildItems()
    }

    fun updateBlockedUserComments(blockedUserId: String, context: Context, listener: BlockedCommentItem.Listener): List<Any> {
        // Only entries in comments are replaced; userComments and the own post are untouched, and
        // commentator comments are never replaced.
        comments = comments.map { comment: RecyclerItem<*, CommentData> ->
            if (comment.data.userId == blockedUserId && !comment.data.isCommentator) {
                val model = BlockedCommentItem(context, comment.data, true, true)
                model.setListener(listener)
                return@map model
            }
            comment
        }
        return buildItems()
    }

    fun setError(error: Error?): List<Any> {
        errorItems = if (error == null) emptyList() else listOf(ErrorItem(error))
        return buildItems()
    }

    fun setLoading(isLoading: Boolean): List<Any> {
        loadingItems = if (isLoading) listOf(LoadingItem()) else emptyList()
        return buildItems()
    }

    fun setMyComment(myComment: SelfCommentItem?): List<Any> {
        mypostItem = if (myComment == null) emptyList() else listOf(myComment)
        return buildItems()
    }

    fun setSubComments(subComments: List<List<Any>>): List<Any> {
        subCommentItems = subComments
        return buildItems()
    }

    fun setSortItem(sortItem: SortItem): List<Any> {
        this.sortItems = listOf(sortItem)
        return buildItems()
    }

    private fun hasLoading(): Boolean = loadingItems.isNotEmpty()

    /**
     * buildItems uses this to drop the loading row whenever an error row is present.
     */
    fun hasError(): Boolean = errorItems.isNotEmpty()
	
	fun replaceUbBlockedComments(ubBlockUserId: String, fragment: Fragment, commentListener: CommentItem.CommentItemListener, contentId: String, articleId: String): List<Any> {
        comments = comments.map { ogComment ->
            if (ogComment.data.userId == ubBlockUserId && !ogComment.data.isCommentator) {
                // The vote state is read from thumbCache by comment id, so the replacement item
                // keeps the vote recorded there.
                val voteState = thumbCache.getVoteState(ogComment.data.commentId)
                CommentLinkItem(fragment, ogComment.data, voteState, contentId, articleId).also { commentLinkItem ->
                    commentLinkItem.setListener(commentListener)
                }
            } else {
                ogComment
            }
        }
        return buildItems()
    }
}
