/*
 * Exposes the app's login session through one singleton. Login-state checks go to YJLoginManager,
 * while the ID, tokens, launch count and promotion time come from a manager obtained from
 * OldYConnect. Access tokens are refreshed only when a stored token exists and has expired, with
 * an Rx variant and a coroutine variant following the same rules. User info is served from
 * YJLoginManager's cache, or fetched and then cached. It also builds the intents for cookie
 * issuing and browser sync, and IssueCookieCallback passes cookie results back to the caller.
 */
package jp.co.weltalin.android.news.v2.domain

import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import io.reactivex.Single
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException
import jp.co.weltalin.yconnect.core.oidc.UserInfoObject
import jp.co.weltalin.yconnect.sso.IssueCookieError
import jp.co.weltalin.yconnect.sso.TokenExpiryChecker
import jp.co.weltalin.yconnect.sso.EmptySSOLoginListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

object YConnect : YConnectSession {
    /**
     * Obtained once, when the object is first initialised, and shared by every call below,
     * including the listener that registerCookie installs.
     */
    private val yconnect = OldYConnect.getLoginManager()

    override fun isLogin(): Boolean {
        return try {
            YJLoginManager.isLoggedIn(AppContextHolder.getAppContext())
        } catch (e: Exception) {
            // Any SDK exception is treated as logged out, so callers always get a boolean.
            false
        }
    }

    override fun isLoginWebView(): Boolean {
        return try {
            YJLoginManager.isLoggedInAndMigrated(AppContextHolder.getAppContext())
        } catch (e: Exception) {
            false
        }
    }

    override val yId: String
        get() = yconnect.getCurrentYid(AppContextHolder.getAppContext()) ?: ""

    /**
     * Emits the cached info if present. Otherwise it fetches synchronously on the subscribing
     * thread, saves the result, then emits it; exceptions thrown by the fetch reach subscribers as
     * errors through Single.create.
     */
    fun requestUserInfo() = Single.create<UserInfoObject> { emitter ->
        if (emitter.isDisposed) return@create

        YJLoginManager.getInstance().getUserInfo(AppContextHolder.getAppContext())?.run {
            emitter.onSuccess(this)
        } ?: run {
            val response = yconnect.fetchUserInfo(AppContextHolder.getAppContext())
            YJLoginManager.getInstance().saveUserInfo(AppContextHolder.getAppContext(), response)
            emitter.onSuccess(response)
        }
    }

    override fun accessToken(): Single<String> {
        // Read eagerly when accessToken is called; only the refresh is deferred until
        // subscription.
        val t = OldYConnect.getUserToken(AppContextHolder.getAppContext()) ?: ""
        // An empty token skips the refresh entirely and is returned as is.
        return if (t.isNotEmpty() && TokenExpiryChecker.isAccessTokenExpired(AppContextHolder.getAppContext())) {
            Single.create<String> { emitter ->
                try {
                    OldYConnect.refreshToken(AppContextHolder.getAppContext())
                } catch (e: RefreshTokenException) {
                    // ignored; the stored token is returned as is
                }
                // Re-read after the refresh attempt, so a failed refresh still yields the
                // previously stored token.
                emitter.onSuccess(OldYConnect.getUserToken(AppContextHolder.getAppContext()) ?: "")
            }
        } else {
            Single.just(t)
        }
    }

    /**
     * Same rules as accessToken, run as a coroutine on Dispatchers.IO.
     */
    fun accessTokenAsync(): Deferred<String> = CoroutineScope(Dispatchers.IO).async {
        // A fresh scope is created per call, so the work starts immediately and is not tied to any
        // caller's scope.
        val t = OldYConnect.getUserToken(AppContextHolder.getAppContext()) ?: ""
        if (t.isNotEmpty() && TokenExpiryChecker.isAccessTokenExpired(AppContextHolder.getAppContext())) {
            try {
                OldYConnect.refreshToken(AppContextHolder.getAppContext())
            } catch (e: RefreshTokenException) {
                // ignored; the stored token is returned as is
            }
            OldYConnect.getUserToken(AppContextHolder.getAppContext()) ?: ""
        } else {
            t
        }
    }

    override val launchCountThisVersion: Int get() = yconnect.getNumOfLaunchedWithoutCredentials(AppContextHolder.getAppContext())

    override val latestPromotionTime get() = yconnect.getLoginPromotionElapsedSeconds(AppContextHolder.getAppContext())

    fun registerCookie(context: Context, listener: (Boolean) -> Unit): Intent {
        return yconnect.apply {
            // Installed on the shared manager before the intent is built, so results from that
            // intent reach this listener.
            setSSOLoginListener(IssueCookieCallback(listener))
        }.createIssueCookieIntent(context)
    }

    fun syncBrowserActivityIntent(): Intent {
        val callbackUrl =
            AppContextHolder.getString(R.string.auth_callback_scheme) + "://" + AppContextHolder.getString(R.string.auth_callback_host)
        // Falls back to an empty Intent when the manager returns null.
        return yconnect.getBrowserSyncIntent(AppContextHolder.getAppContext(), callbackUrl) ?: Intent()
    }

    class IssueCookieCallback(private val listener: (Boolean) -> Unit) : EmptySSOLoginListener() {
        override fun onIssueCookieSuccess() {
            super.onIssueCookieSuccess()
            listener.invoke(true)
        }
        override fun onIssueCookieFailure(e: IssueCookieError?) {
            super.onIssueCookieFailure(e)
            // Network and server errors report false, while re-login and native-logout errors
            // report true. Any other value, including null, invokes no listener.
            when(e) {
                IssueCookieError.NETWORK_ERROR,
                IssueCookieError.SYSTEM_SERVER_ERROR -> {
                    // 単なるネットワークエラー
                    listener(false)
                }
                IssueCookieError.NEED_RELOGIN_ERROR,
                IssueCookieError.NATIVE_LOGGED_OUT_ERROR -> {
                    listener(true)
                }
                else -> {
                    // noop
                }
            }
        }
    }
}
