/*
 * Asks an ExperimentRepository for the raw bucket id and turns it into a Bucket through the Miffy
 * entry's own factory. Test id and registration calls pass straight through to the repository.
 */
package jp.co.weltalin.android.news.v2.domain.miffy

import config.ConfigProvider
import io.reactivex.Completable
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.MiffyExperimentRepository

class DefaultBucketSource constructor(
    val repository: ExperimentRepository = MiffyExperimentRepository()
) : BucketSource {

    /**
     * An error from the repository or from createBucket becomes the entry's default bucket, so
     * this Single does not signal those errors.
     */
    override fun getBucket(miffy: Miffy): Single<Bucket> {
        return repository.getBucketId(miffy)
            .map {
                // 除外対象のフレーバーではデフォルトのバケットを使う
                if (miffy.isExcludeFlavorFlags.matches(ConfigProvider.INSTANCE)) {
                    miffy.defaultBucket()
                } else {
                    miffy.createBucket(it)
                }
            }
            .onErrorReturnItem(miffy.defaultBucket())
    }

    override fun getTestId(): Single<String> {
        return repository.getTestId()
    }

    override fun registerExperimentIds(): Completable {
        return repository.registerExperimentIds()
    }
}
