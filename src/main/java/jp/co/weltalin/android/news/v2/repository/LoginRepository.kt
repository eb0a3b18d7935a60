package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.Preferences

/**
 * Login-related flags of this installation, kept in the "login" preferences so they outlive the
 * process. Every instance reads and writes the same file.
 */
class LoginRepository {
    private val preferences: Preferences
        get() = Preferences(AppContextHolder.getAppContext(), PREFS_NAME)

    /** True after the user logged out by hand, until the next login. */
    fun isLogoutByUser(): Boolean = preferences.getBoolean(KEY_LOGOUT_BY_USER, false)

    fun setLogoutByUser(value: Boolean) = preferences.putBoolean(KEY_LOGOUT_BY_USER, value)

    /** True after a login with an account other than the previous one. */
    fun isLoginWithAnotherAccount(): Boolean = preferences.getBoolean(KEY_LOGIN_WITH_ANOTHER_ACCOUNT, false)

    fun setLoginWithAnotherAccount(value: Boolean) = preferences.putBoolean(KEY_LOGIN_WITH_ANOTHER_ACCOUNT, value)

    /** True once the zero-tap login (from a deferred deep link) has been started. */
    fun isZeroTapLoginTried(): Boolean = preferences.getBoolean(KEY_ZERO_TAP_LOGIN, false)

    fun setZeroTapLoginTried(value: Boolean) = preferences.putBoolean(KEY_ZERO_TAP_LOGIN, value)

    /** True once the browser cookie sync after a login has been started. */
    fun isSyncBrowserLoginTried(): Boolean = preferences.getBoolean(KEY_SYNC_BROWSER_LOGIN, false)

    fun setSyncBrowserLoginTried(value: Boolean) = preferences.putBoolean(KEY_SYNC_BROWSER_LOGIN, value)

    private companion object {
        const val PREFS_NAME = "login"
        const val KEY_LOGOUT_BY_USER = "logout_by_user"
        const val KEY_LOGIN_WITH_ANOTHER_ACCOUNT = "login_with_another_account"
        const val KEY_ZERO_TAP_LOGIN = "zero_tap_login_tried"
        const val KEY_SYNC_BROWSER_LOGIN = "sync_browser_login_tried"
    }
}
