/*
 * Reads the missed-topics setting from a config repository; the default repository wraps the
 * FirebaseRemoteConfig singleton, and another can be injected.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.weltalin.android.news.v2.domain.config.TopMissedTopics
import jp.co.weltalin.android.news.v2.repository.RemoteConfigRepository

class MissedTopicsLoader(private val repository: ConfigRepository = RemoteConfigRepository(FirebaseRemoteConfig.getInstance())) {
    /**
     * A null lookup result becomes a default-constructed TopMissedTopics, so callers never receive
     * null.
     */
    fun load(): TopMissedTopics = repository.getData("missed_topics", TopMissedTopics::class.java) ?: TopMissedTopics()
}
