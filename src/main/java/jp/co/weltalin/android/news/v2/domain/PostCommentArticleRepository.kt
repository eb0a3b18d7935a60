package jp.co.weltalin.android.news.v2.domain

/**
 * Pages of the articles a user commented on. Each result pairs "another page exists" with the page.
 */
interface PostCommentArticleRepository {
    suspend fun load(userId: String, page: Int): Pair<Boolean, CommentedArticles>

    /** Like [load], with the logged-in user's access token. */
    suspend fun loadLogined(userId: String, page: Int): Pair<Boolean, CommentedArticles>
}
