package jp.co.weltalin.android.news.v2.domain

import f7.u

interface SearchRepository {
    /**
     * SearchUseCase uses ArticleSearchRepository as its default implementation.
     */
    fun load(searchWord: String): u<Article2>
}
