/*
 * Runs the cookie issue on one background thread and reports it through a LiveData of one-shot
 * events. issueCookie queues doIssueCookie, which posts loading and then either success or the
 * caught exception. requestCookies works in order: current yid, an access token refreshed if
 * needed, an authorized POST to the cookie endpoint, and a status check. It then stores each
 * returned cookie in the WebView store and the login cookie's value in the session store. The
 * failures it detects are turned into IssueCookieException with a matching IssueCookieError.
 */
package jp.co.weltalin.yconnect.sso

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import event.Event
import event.Resource
import event.postFailure
import event.postLoading
import event.postSuccess
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.core.http.HttpClient
import jp.co.weltalin.yconnect.core.http.HttpHeaders
import jp.co.weltalin.yconnect.core.http.LoginServerConfig
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException
import jp.co.weltalin.yconnect.data.util.CookieUtil
import store.SessionStore

/**
 * Issues the web login cookies for the app's current login: the (refreshed if needed) access token
 * is sent to the login server's cookie endpoint, and the cookies it sets go to the WebView cookie
 * store. Loading, then one success or one [IssueCookieException] failure is posted.
 */
internal class IssueCookieViewModel(app: Application) : AndroidViewModel(app) {
    private val _resultLiveData = MutableLiveData<Event<Resource<Unit>>>()
    val resultLiveData: LiveData<Event<Resource<Unit>>> = _resultLiveData
    /**
     * A single thread runs requests one after another, so repeated issueCookie calls queue instead
     * of overlapping.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    fun issueCookie() {
        executor.execute { doIssueCookie() }
    }

    override fun onCleared() {
        // Tasks already queued still run, but an issueCookie call after this is rejected by the
        // executor.
        super.onCleared()
        (executor as ExecutorService).shutdown()
    }

    private fun doIssueCookie() {
        _resultLiveData.postLoading()
        try {
            // requestCookies returns Unit, which becomes the success value; any exception, mapped
            // or not, is posted as the failure.
            _resultLiveData.postSuccess(requestCookies())
        } catch (e: Exception) {
            _resultLiveData.postFailure(e)
        }
    }

    private fun requestCookies() {
        val context = getApplication<Application>()
        val manager = YJLoginManager.getInstance()
        val yid = manager.getCurrentYid(context)
            ?: throw IssueCookieException(IssueCookieError.NATIVE_LOGGED_OUT_ERROR)
        // A refresh failure that needs a login becomes NEED_RELOGIN_ERROR and any other becomes
        // NETWORK_ERROR; a null token counts as logged out.
        val accessToken = try {
            manager.refreshAccessTokenIfNeeded(context, yid, false)
        } catch (e: RefreshTokenException) {
            throw IssueCookieException(
                if (e.needsLogin()) IssueCookieError.NEED_RELOGIN_ERROR else IssueCookieError.NETWORK_ERROR
            )
        } ?: throw IssueCookieException(IssueCookieError.NATIVE_LOGGED_OUT_ERROR)

        val client = HttpClient()
        val headers = HttpHeaders().apply { put("Authorization", "Bearer $accessToken") }
        try {
            client.postForm(LoginServerConfig.url("yconnect/v2/cookie"), null, headers)
        } catch (e: IOException) {
            throw IssueCookieException(IssueCookieError.NETWORK_ERROR)
        }
        // Only 200 counts as success; 401 means the token was refused and a new login is needed,
        // and any other status is a server error.
        when (client.statusCode) {
            HttpURLConnection.HTTP_OK -> Unit
            HttpURLConnection.HTTP_UNAUTHORIZED -> throw IssueCookieException(IssueCookieError.NEED_RELOGIN_ERROR)
            else -> throw IssueCookieException(IssueCookieError.SYSTEM_SERVER_ERROR)
        }
        val cookies = client.setCookies
        // A 200 answer without any Set-Cookie value is treated as a server error because there is
        // nothing to store.
        if (cookies.isNullOrEmpty()) {
            throw IssueCookieException(IssueCookieError.SYSTEM_SERVER_ERROR)
        }
        cookies.forEach { CookieUtil.setLoginCookie(it) }
        // Takes the name=value part of each cookie, e.g. "N=abc; Path=/" gives "N=abc", and stores
        // "abc" from the first cookie named N; an empty value is not stored.
        cookies.map { it.substringBefore(';').trim() }
            .firstOrNull { it.startsWith(CookieUtil.LOGIN_COOKIE_NAME + "=") }
            ?.substringAfter('=')
            ?.takeIf { it.isNotEmpty() }
            ?.let { SessionStore.getInstance().setSessionCookie(context, it) }
        // Writes the cookie store to disk so the new cookies outlast the process.
        CookieUtil.flush()
    }
}
