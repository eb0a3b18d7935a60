/*
 * Reads the timeline topics-size setting from an injectable config repository.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.weltalin.android.news.v2.repository.RemoteConfigRepository

class TopicsSizeLoader(private val repository: ConfigRepository = RemoteConfigRepository(FirebaseRemoteConfig.getInstance())) {
    /**
     * A null lookup result becomes a default-constructed TopicsConfig, so callers never receive
     * null.
     */
    fun loadTopicsSize(): TopicsConfig = repository.getData("timeline_topics_size", TopicsConfig::class.java) ?: TopicsConfig()
}
