/*
 * Declares a loader that returns one ArchiveSection, selected by a string type, as an RxJava
 * Single.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface TypedContentLoader {
    fun load(type: String): Single<ArchiveSection>
}
