/*
 * Builds the Intent that starts a login for a login URL. An invalid URL gives null, a URL asking
 * for account selection gives the account selection screen, and any other URL gives the refresh
 * token screen with a prompt parameter chosen from the stored login time.
 */
package jp.co.weltalin.yconnect.sso

import af.LoginUrlInfo
import android.content.Context
import android.content.Intent
import app.signature.TimeUtil
import store.SessionStore

class LoginIntentFactory(private val appContext: Context) {

    fun createLoginIntent(loginUrl: String): Intent? {
        val loginUrlInfo = LoginUrlInfo(loginUrl)

        if (!loginUrlInfo.isValid()) {
            return null
        }

        // A URL without a service URL falls back to this default.
        val serviceUrl = loginUrlInfo.getServiceUrl() ?: "https://m.service.example"

        // Let the user choose an account on the select account screen
        if (loginUrlInfo.shouldSelectAccount()) {
            val intent = Intent(appContext, OneTapLoginActivity::class.java)
            intent.putExtra("jp.co.weltalin.yconnect.EXTRA_SERVICE_URL", serviceUrl)
            return intent
        }

        val loginInfo = SessionStore.getInstance().getIdToken(appContext)
        // With no stored token the timestamp is 0, which forces the login prompt.
        val lastLoginTimestamp = loginInfo?.getLoginTimestamp() ?: 0L
        // The login prompt is skipped only when it isn't requested and the last login is older than PROMPT_LOGIN_LEEWAY
        var refreshingParameter =
            if (loginUrlInfo.isPromptLogin() || lastLoginTimestamp == 0L || TimeUtil.currentTime() - lastLoginTimestamp <= PROMPT_LOGIN_LEEWAY) {
                "login"
            } else {
                ""
            }
        return IssueRefreshTokenActivity.createIntent(
            appContext,
            serviceUrl,
            false,
            true,
            refreshingParameter,
            true
        )
    }

    companion object {
        const val PROMPT_LOGIN_LEEWAY = 180
    }
}
