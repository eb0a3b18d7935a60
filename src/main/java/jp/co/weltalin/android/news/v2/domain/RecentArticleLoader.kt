/*
 * Declares asynchronous loading of a recent-article feature list result as a Single.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

interface RecentArticleLoader {
    fun load(): Single<FeatureList.FeatureListResult>
}
