package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * Loads comment profiles for Java callers as Rx.
 */
interface CommentProfileService {
    /** Whose profile: the API's "type" parameter. */
    enum class Type(val value: String) {
        My("my"),
    }

    /**
     * @param isLogin load with the logged-in user's access token
     */
    fun loadRx(isLogin: Boolean, type: Type): Single<CommentProfile>
}
