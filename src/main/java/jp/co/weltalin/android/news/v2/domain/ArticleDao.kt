package jp.co.weltalin.android.news.v2.domain

/**
 * Every member suspends, so calls need a coroutine; count gives how many stored entries share a
 * content ID.
 */
interface ArticleDao {

    /**
     * Fetch the article history entries
     *
     * @return list ArticleHistoryEntry
     */
    suspend fun fetch() : List<ArticleHistoryEntry>

    /**
     * History delete
     *
     * @param article ArticleHistoryEntry
     */
    suspend fun delete(article: List<ArticleHistoryEntry>)

    /**
     * History save
     *
     * @param article ArticleHistoryEntry
     */
    suspend fun save(article: ArticleHistoryEntry)

    /**
     * Select the article history entries
     *
     * @return list ArticleHistoryEntry
     */
    suspend fun select() : List<ArticleHistoryEntry>


    /**
     * Count the entries with the given content ID
     */
    suspend fun count(contentId: String) : Int
}
