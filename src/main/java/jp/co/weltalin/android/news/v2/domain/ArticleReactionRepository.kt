package jp.co.weltalin.android.news.v2.domain

/** The reactions given on this device, one per article. */
interface ArticleReactionRepository {
    suspend fun save(reaction: ArticleReaction): Boolean

    suspend fun delete(articleReactions: List<ArticleReaction>): Boolean

    /** The stored [ReactionType] value of the article, 0 when none. */
    suspend fun select(contentId: String): Int

    suspend fun selectAll(): List<ArticleReaction>

    /** As [select], on the caller's thread. */
    fun fetch(contentId: String): Int
}
