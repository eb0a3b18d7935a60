package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.ArticleReactionCountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * An article's reactions: the counts on the server and the reaction kept on this device, by the
 * article's content id. Flows run on the IO dispatcher.
 */
class ArticleReactionsServiceImpl(
    private val repository: ArticleReactionRepository =
        jp.co.weltalin.android.news.v2.repository.ArticleReactionRepository(),
    private val countRepository: () -> ArticleReactionCountRepository = { ArticleReactionCountRepository() }
) {

    /** The stored [ReactionType] value of the article, 0 when none. */
    fun getType(contentId: String): Int = repository.fetch(contentId)

    /** The server's counts; lastReactionType is NONE. */
    fun load(contentId: String): Flow<ArticleReactions> =
        flow { emit(countRepository().load(contentId)) }.flowOn(Dispatchers.IO)

    /** Keeps [type] as the article's reaction on this device (replacing an earlier one); true once saved. */
    fun vote(contentId: String, type: ReactionType): Flow<Boolean> =
        flow { emit(repository.save(ArticleReaction(contentId, System.currentTimeMillis(), type.id))) }
            .flowOn(Dispatchers.IO)

    /** Removes the article's reaction from this device; true when one was removed. */
    fun cancel(contentId: String, type: ReactionType): Flow<Boolean> =
        flow { emit(repository.delete(listOf(ArticleReaction(contentId, 0L, type.id)))) }
            .flowOn(Dispatchers.IO)
}
