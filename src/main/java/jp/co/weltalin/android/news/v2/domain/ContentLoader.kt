/*
 * Declares a source that asynchronously yields one Article as an RxJava Single.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface ContentLoader {
    fun load(): Single<Article>
}
