/*
 * Reads the timeline comment-display setting from a config repository, defaulting to a
 * FirebaseRemoteConfig-backed one.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.weltalin.android.news.v2.domain.config.TimelineDisplayComment
import jp.co.weltalin.android.news.v2.repository.RemoteConfigRepository

class TimelineCommentLoader(private val repository: ConfigRepository = RemoteConfigRepository(FirebaseRemoteConfig.getInstance())) {
    /**
     * A null lookup result becomes a default-constructed TimelineDisplayComment, so callers never
     * receive null.
     */
    fun load(): TimelineDisplayComment = repository.getData("timeline_display_comment", TimelineDisplayComment::class.java) ?: TimelineDisplayComment()
}
