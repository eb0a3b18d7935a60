/*
 * Passes the search word straight to its repository, which defaults to ArticleSearchRepository. No
 * filtering or validation happens here.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.ArticleSearchRepository

class SearchUseCase(
    private val repository: SearchRepository = ArticleSearchRepository()
) {

    fun load(searchWord: String): Single<Article2> {
        return repository.load(searchWord)
    }
}
