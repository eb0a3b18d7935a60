/*
 * Declares the source from which article results are loaded as a stream, keyed by an integer id.
 */
package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.Flow

interface ArticleRepository {
    fun load(id: Int): Flow<ArticleResult>
}
