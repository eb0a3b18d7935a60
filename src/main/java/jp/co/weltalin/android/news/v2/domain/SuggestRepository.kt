/*
 * Contract for loading a SuggestResult for the given ac string.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface SuggestRepository {
    fun load(ac: String): Single<SuggestResult>
}
