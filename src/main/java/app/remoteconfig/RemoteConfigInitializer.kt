/*
 * Chains repository initialization and fetching into one Completable for callers to subscribe to.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import jp.co.weltalin.android.news.v2.repository.RemoteConfigRepository

class RemoteConfigInitializer(
    private val repository: ConfigRepository = RemoteConfigRepository(FirebaseRemoteConfig.getInstance())
) {
    /**
     * andThen subscribes to fetch only after init completes, and an init error skips fetch;
     * fetch() itself is still called while the chain is built.
     */
    fun initAndFetch(): Completable = repository.init().andThen(repository.fetch())
}
