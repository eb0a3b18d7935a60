/*
 * Like SuggestRepository, but it accepts a null ac and yields one SuggestItem.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface SuggestSource {
    fun load(ac: String?): Single<SuggestModels.SuggestItem>
}
