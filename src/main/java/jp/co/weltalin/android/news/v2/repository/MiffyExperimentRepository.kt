/*
 * Adapts ExperimentManager's callback-based and blocking calls to RxJava types: it registers the
 * app's experiments, builds a combined test-id query string and fetches one experiment's bucket.
 * Every call passes the application context from AppContextHolder.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import io.reactivex.Completable
import io.reactivex.Single
import jp.co.weltalin.android.mfn.ExperimentManager
import jp.co.weltalin.android.news.v2.domain.miffy.ExperimentRepository
import jp.co.weltalin.android.news.v2.domain.miffy.Miffy

class MiffyExperimentRepository : ExperimentRepository {

    override fun registerExperimentIds(): Completable {
        // The app id is set again each time registration runs, before subscribing.
        ExperimentManager.setAppId("YOUR_APP_ID")
        return Completable.create { emitter ->
            ExperimentManager.subscribe(AppContextHolder.getAppContext(), Miffy.getAllExperimentId()) {
                // The Completable finishes only when ExperimentManager invokes this callback.
                emitter.onComplete()
            }
        }
    }

    override fun getTestId(): Single<String> {
        return Single.create { emitter ->
            runCatching { ExperimentManager.buildQueryString(AppContextHolder.getAppContext(), Miffy.getAllExperimentId()) }
                .onSuccess { emitter.onSuccess(it) }
                .onFailure { emitter.tryOnError(it) }
        }
    }

    override fun getBucketId(miffy: Miffy): Single<String> {
        return Single.create { emitter ->
            runCatching { ExperimentManager.createRequest(AppContextHolder.getAppContext(), miffy.experimentId).execute() }
                .onSuccess { emitter.onSuccess(it?.bucketId ?: "") }
                .onFailure { emitter.tryOnError(it) }
        }
    }
}
