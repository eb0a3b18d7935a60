/*
 * Contract for fetching search results for a word as a single Article2.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface SearchRepository {
    fun load(searchWord: String): Single<Article2>
}
