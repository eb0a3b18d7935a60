package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.LoginRepository

/** The login decisions the screens make, on the flags kept by [LoginRepository]. */
class LoginStatus(private val repository: LoginRepository = LoginRepository()) {

    /** True after the user logged out by hand; automatic logins are then not attempted. */
    fun isLogoutByUser(): Boolean = repository.isLogoutByUser()

    /** The zero-tap login runs once, and never after the user logged out by hand. */
    fun needsZeroTapLogin(): Boolean = !repository.isZeroTapLoginTried() && !repository.isLogoutByUser()

    fun setZeroTapLoginFlag(tried: Boolean) = repository.setZeroTapLoginTried(tried)

    /** Records that the browser cookie sync was started after a login. */
    fun checkTriedSyncBrowserLogin() = repository.setSyncBrowserLoginTried(true)
}
