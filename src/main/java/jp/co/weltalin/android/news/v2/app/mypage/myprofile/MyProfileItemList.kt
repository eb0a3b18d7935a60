/*
 * Builds the flat row list for a profile screen from pages of commented articles or from a ranking
 * list, plus trailing error, loading and annotation markers. Each kind of row lives in its own
 * private list. Every public method rewrites some of those lists, and all but two return
 * collectItems(), which joins them in a fixed order. showArticles appends pages to the article
 * data and clears the recommended rows, while showRankingArticles does the reverse, so the two
 * modes never show together. blockUser, deleteComment and updateVote then edit comment entries
 * inside the sections already built.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

import app.notification.showOnlyText
import app.logging.NoOpClickCallback
import appcontext.getAppContext
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache
import jp.co.weltalin.android.news.v2.domain.CommentedArticles
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.RankingArticle
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo.HiddenComment
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo.MyProfileEvent
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo.VisibleComment

/**
 * showOnlyText is read once, when the object is built, and picks text-only or image rows in both
 * showArticles and showRankingArticles.
 */
class MyProfileItemList(
    val showOnlyText: Boolean = showOnlyText(),
) {
    /**
     * Article and comment sections gathered across pages; only showRankingArticles and clearItems
     * empty it.
     */
    private var data: List<MyProfileSection> = emptyList()
    private var errorItem: List<MyProfileError> = emptyList()
    private var loadingItem: List<MyProfileLoading> = emptyList()
    private var annotationItem: List<MyProfileAnnotation> = emptyList()

    // おすすめ記事タブ
    private var recommendedArticleTutorial: List<RecommendedArticleTutorial> = emptyList()
    private var recommendedArticleHeader: List<RecommendedArticleHeader> = emptyList()
    /**
     * Typed as Any because it holds either ApproachEventTracker or DeeplinkFetcher rows, depending
     * on showOnlyText.
     */
    private var recommendedArticles: List<Any> = emptyList()

    /**
     * The join order is the display order: content first, then any error, loading or annotation
     * marker at the end. For example, after one page with hasNext true, the result is that page's
     * sections followed by MyProfileLoading.
     */
    private fun collectItems(): List<Any> = data +
            recommendedArticleTutorial +
            recommendedArticleHeader +
            recommendedArticles +
            errorItem +
            loadingItem +
            annotationItem

    /**
     * Empties all seven lists but returns nothing, so the caller gets the empty result only from
     * its next call.
     */
    fun clearItems() {
        data = emptyList()
        errorItem = emptyList()
        loadingItem = emptyList()
        annotationItem = emptyList()
        recommendedArticleTutorial = emptyList()
        recommendedArticleHeader = emptyList()
        recommendedArticles = emptyList()
    }

    /**
     * Loaded content is kept, so an error on a later page appears under the rows already shown.
     * Loading and annotation are cleared so that the error is the only trailing marker.
     */
    fun showError(throwable: Throwable, isCommentator: Boolean = false): List<Any> {
        loadingItem = emptyList()
        annotationItem = emptyList()
        errorItem = listOf(MyProfileError(Error.fromThrowable(throwable), isCommentator))
        return collectItems()
    }

    fun showArticles(hasNext: Boolean, items: List<CommentedArticles.CommentedArticle>): List<Any> {
        recommendedArticleTutorial = emptyList()
        recommendedArticleHeader = emptyList()
        recommendedArticles = emptyList()
        loadingItem = emptyList()
        annotationItem = emptyList()
        errorItem = emptyList()

        // Both caches are read once per call and then searched with contains for every comment and
        // reply.
        val cachedThumbUpCommentIds: List<String> = CommentThumbCache.loadThumbsUp(getAppContext())
        val cachedThumbDownCommentIds: List<String> = CommentThumbCache.loadThumbsDown(getAppContext())

        val articles = ArrayList<MyProfileSection>()
        // Each article adds two sections, its article row and a MyProfileComment. The callback
        // index is the 1-based position within this page only, so a second page starts again at 1.
        items.forEachIndexed { idx, item ->
            val articleClickCallback = NoOpClickCallback(idx + 1)

            when (showOnlyText) {
                true -> articles.add(MyProfileTextArticle(item.title, item.cpName, item.url, item.contentId, item.createdTime, articleClickCallback))
                false -> articles.add(MyProfileArticle(item.imageData.url.orEmpty(), item.title, item.cpName, item.url, item.contentId, item.createdTime, articleClickCallback))
            }
            // Flattens each thread as the top-level comment followed by its replies. Comments A
            // (replies r1, r2) and B become A, r1, r2, B. The i != 0 and j != 0 flags are false
            // only for the first comment and for the first reply of each comment.
            val commentInfos = ArrayList<CommentInfo>().apply {
                item.comments?.let { comments ->
                    comments.forEachIndexed { i, it ->
                        add(when (it.isVisible) {
                            true -> {
                                // 1: thumbed up, 2: thumbed down, 0: not thumbed
                                val thumbStatus = when {
                                    // The up-vote cache is checked first, so an id found in both
                                    // caches gets status 1.
                                    cachedThumbUpCommentIds.contains(it.id) -> 1
                                    cachedThumbDownCommentIds.contains(it.id) -> 2
                                    else -> 0
                                }
                                VisibleComment(
                                    it.id,
                                    it.userId,
                                    it.iconUrl,
                                    it.name,
                                    it.reportUrl,
                                    it.replyCount,
                                    it.thumbsupCount,
                                    it.thumbsdownCount,
                                    it.isMine,
                                    it.articleTitle,
                                    it.articleUrl,
                                    thumbStatus,
                                    i != 0,
                                    it.replies.isNotEmpty(),
                                    it.text,
                                    it.createdTime,
                                    articleClickCallback,
                                    item.contentId,
                                    it.profileUrl,
                                )
                            }
                            // A hidden top-level comment still has its replies added, because the
                            // reply loop below runs either way.
                            false -> HiddenComment(i != 0, articleClickCallback)
                        })
                        it.replies.forEachIndexed { j, reply ->
                            // 1: thumbed up, 2: thumbed down, 0: not thumbed
                            val thumbStatus = when {
                                cachedThumbUpCommentIds.contains(reply.id) -> 1
                                cachedThumbDownCommentIds.contains(reply.id) -> 2
                                else -> 0
                            }
                            add(when (reply.isVisible) {
                                true -> MyProfileEvent(
                                    reply.id,
                                    reply.userId,
                                    reply.iconUrl,
                                    reply.name,
                                    reply.reportUrl,
                                    reply.thumbsupCount,
                                    reply.thumbsdownCount,
                                    reply.isMine,
                                    thumbStatus,
                                    j != 0,
                                    reply.text,
                                    reply.createdTime,
                                    articleClickCallback,
                                    item.contentId,
                                    reply.profileUrl,
                                )
                                false -> HiddenComment(j != 0, articleClickCallback)
                            })
                        }
                    }
                }
            }
            articles.add(MyProfileComment(item.commentCount, commentInfos, item.contentId, articleClickCallback))
        }

        // The loading marker trails while more pages exist. The annotation is added only when the
        // last page arrives and that page is non-empty; otherwise it stays cleared from the top of
        // this method.
        loadingItem = if (hasNext) listOf(MyProfileLoading) else emptyList()
        if (!hasNext && articles.isNotEmpty()) annotationItem = listOf(MyProfileAnnotation)
        // Appends rather than replaces, so sections build up across calls until clearItems or
        // showRankingArticles.
        data = data + articles
        return collectItems()
    }

    /**
     * Turns visible comments and replies by the blocked user into HiddenComment entries, keeping
     * each entry's callback. Here the flag comes from the entry's index in the flattened list.
     * Sections are copied with new lists, and other rows are kept as they were.
     */
    fun blockUser(blockUserId: String): List<Any> {
        data = data.map { item ->
            when (item) {
                is MyProfileComment -> item.copy(
                    comments = item.comments.mapIndexed { j, comment ->
                        when ((comment is VisibleComment || comment is MyProfileEvent) && comment.userId == blockUserId) {
                            true -> HiddenComment(j != 0, comment.callback)
                            false -> comment
                        }
                    }.toMutableList(),
                )
                else -> item
            }
        }
        return collectItems()
    }

    /**
     * Edits the existing comments lists in place and returns nothing. Every entry in every section
     * whose id matches is updated, and hidden entries are left unchanged.
     */
    fun updateVote(vote: CommentVote, isUndo: Boolean) {
        data.filterIsInstance<MyProfileComment>().forEach { myProfile ->
            myProfile.comments.forEachIndexed { idx, comment ->
                if (comment.id == vote.id) {
                    when (comment) {
                        is VisibleComment -> myProfile.comments[idx] = comment.withVote(vote.state, isUndo)
                        is MyProfileEvent -> myProfile.comments[idx] = comment.withVote(vote.state, isUndo)
                        is HiddenComment -> Unit
                    }
                }
            }
        }
    }

    /**
     * Removes only entries whose own id matches. Replies are separate entries with their own ids,
     * so a deleted top-level comment's replies stay in the list.
     */
    fun deleteComment(deleteCommentId: String): List<Any> {
        data = data.map {
            when (it) {
                is MyProfileComment -> it.copy(comments = it.comments.filter { comment -> comment.id != deleteCommentId }.toMutableList())
                else -> it
            }
        }
        return collectItems()
    }

    /**
     * Replaces the article data and the trailing markers with a ranking view. The tutorial row
     * appears only when YConnect reports a login, and the header always appears.
     */
    fun showRankingArticles(rankingArticles: List<RankingArticle>): List<Any> {
        errorItem = emptyList()
        loadingItem = emptyList()
        annotationItem = emptyList()
        data = emptyList()

        recommendedArticleTutorial = if (YConnect.isLogin()) listOf(RecommendedArticleTutorial) else emptyList()
        recommendedArticleHeader = listOf(RecommendedArticleHeader)

        recommendedArticles = rankingArticles.mapIndexed { idx, article ->
            val articleClickCallback = NoOpClickCallback(idx + 1)
            when (showOnlyText) {
                true -> ApproachEventTracker(article.title, article.cpName, article.commentCount, article.url, article.contentId, true, article.hasVideo, article.durationLabel, articleClickCallback)
                false -> DeeplinkFetcher(article.title, article.imageUrl, article.cpName, article.commentCount, article.url, article.contentId, true, article.hasVideo, article.durationLabel, articleClickCallback)
            }
        }
        return collectItems()
    }

    /**
     * Clears any error and sets the loading marker, leaving the content and the annotation as they
     * are.
     */
    fun showLoading(): List<Any> {
        errorItem = emptyList()
        loadingItem = listOf(MyProfileLoading)
        return collectItems()
    }
}
