package af

import android.net.Uri

/**
 * A login URL of the login server's web pages (host login.weltalin.co.jp, path /config/login...)
 * as opened in a WebView: where to go after the login (".done"), whether an account is to be
 * chosen ("prompt=select_account") and whether a fresh login is asked for ("prompt=login").
 */
class LoginUrlInfo(loginUrl: String) {
    private val uri: Uri = Uri.parse(loginUrl)

    fun isValid(): Boolean {
        val host = uri.host ?: return false
        return (uri.scheme == "https" || uri.scheme == "http") &&
            host == LOGIN_HOST &&
            (uri.path ?: "").startsWith(LOGIN_PATH)
    }

    fun getServiceUrl(): String? = uri.getQueryParameter(".done")?.takeIf { it.isNotEmpty() }

    fun shouldSelectAccount(): Boolean = uri.getQueryParameter("prompt") == "select_account"

    fun isPromptLogin(): Boolean = uri.getQueryParameter("prompt") == "login"

    private companion object {
        const val LOGIN_HOST = "login.weltalin.co.jp"
        const val LOGIN_PATH = "/config/login"
    }
}
