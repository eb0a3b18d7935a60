/*
 * Contract for resolving an experiment's bucket, reading the test id and registering experiment
 * ids.
 */
package jp.co.weltalin.android.news.v2.domain.miffy

import io.reactivex.Completable
import io.reactivex.Single

interface BucketSource {
    fun getBucket(miffy: Miffy): Single<Bucket>
    fun getTestId(): Single<String>
    fun registerExperimentIds(): Completable
}
