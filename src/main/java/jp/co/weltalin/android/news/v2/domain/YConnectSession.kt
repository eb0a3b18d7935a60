package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * The login session as the app's services see it (implemented by [YConnect]); services take it as
 * a constructor parameter so that they can be given another session.
 */
interface YConnectSession {
    /** Logged in with the login SDK (a failed check counts as not logged in). */
    fun isLogin(): Boolean

    /** Logged in for web views (the login cookie is present). */
    fun isLoginWebView(): Boolean

    /** The logged-in user's id; empty when there is none. */
    val yId: String

    /** The access token, refreshed first when it needs refreshing; empty when logged out. */
    fun accessToken(): Single<String>

    /** How many times this app version was launched without a login. */
    val launchCountThisVersion: Int

    /** Seconds since the login promotion was last shown. */
    val latestPromotionTime: Long
}
