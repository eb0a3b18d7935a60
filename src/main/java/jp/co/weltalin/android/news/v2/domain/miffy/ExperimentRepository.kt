/*
 * Source of raw bucket ids, the test id and experiment registration, used by DefaultBucketSource.
 */
package jp.co.weltalin.android.news.v2.domain.miffy

import io.reactivex.Completable
import io.reactivex.Single

interface ExperimentRepository {
    fun getBucketId(miffy: Miffy): Single<String>
    fun getTestId(): Single<String>
    fun registerExperimentIds(): Completable
}
