package jp.co.weltalin.android.news.v2.domain.miffy

import f7.a
import f7.u

interface ExperimentRepository {
    /**
     * Returns the raw bucket id string; conversion to Bucket happens in BucketSource.
     */
    fun getBucketId(miffy: Miffy): u<String>
    fun getTestId(): u<String>
    fun registerExperimentIds(): a
}
