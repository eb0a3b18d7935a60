/*
 * Wraps one repository load in a flow that emits a single result on the IO dispatcher, choosing
 * the logged-in or plain load by isLogin.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.comment.PostCommentArticleRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PostCommentArticleServiceImpl(
    private val repository: PostCommentArticleRepository = PostCommentArticleRepositoryImpl()
) : PostCommentArticleService {
    override fun load(isLogin: Boolean, userId: String, page: Int): Flow<Pair<Boolean, CommentedArticles>> {
        // Each branch builds a separate cold flow, so nothing is loaded until the returned flow is
        // collected.
        return if (isLogin) flow {
            emit(repository.loadLogined(userId, page))
        }.flowOn(Dispatchers.IO) else flow {
            emit(repository.load(userId, page))
        }.flowOn(Dispatchers.IO)
    }
}
