package jp.co.weltalin.android.news.v2.domain.miffy

import f7.a
import f7.u

/**
 * Like ExperimentRepository, but getBucket yields a typed Bucket, not a string.
 */
interface BucketSource {
    fun getBucket(miffy: Miffy): u<Bucket>
    fun getTestId(): u<String>
    fun registerExperimentIds(): a
}
