package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.Flow

/** The articles a user commented on, a page at a time, paired with "another page exists". */
interface PostCommentArticleService {
    fun load(isLogin: Boolean, userId: String, page: Int): Flow<Pair<Boolean, CommentedArticles>>
}
