package te

import android.net.Uri
import androidx.annotation.WorkerThread
import java.io.IOException
import java.net.HttpURLConnection
import jp.co.weltalin.yconnect.core.http.HttpClient
import jp.co.weltalin.yconnect.core.http.HttpParameters
import jp.co.weltalin.yconnect.core.http.LoginServerConfig
import jp.co.weltalin.yconnect.data.util.PKCEUtil
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail

/**
 * Silent login with a stored ID token (account switch): the login server checks the token and the
 * shared nonce and sends the app back to its scheme with a code or an error; the code is then
 * exchanged, with the PKCE code verifier, for the login cookies of that account.
 */
class SloginUtil(
    private val idToken: String,
    private val snonce: String,
    private val loginType: String,
    private val state: String?,
    private val clientId: String,
    private val version: String,
    private val loginTypeDetail: SSOLoginTypeDetail,
    private val codeVerifier: String?
) {

    /** The URL the server sends the app back to (its redirect's Location), null when it gives none. */
    @WorkerThread
    @Throws(IOException::class)
    fun fetchSloginScheme(): String? {
        val form = HttpParameters().apply {
            put("id_token", idToken)
            put("snonce", snonce)
            put("login_type", loginType)
            put("login_type_detail", loginTypeDetail.value)
            put("state", state)
            put("client_id", clientId)
            put("sdk_version", version)
            codeVerifier?.let { put("code_challenge", PKCEUtil.codeChallenge(it)) }
        }
        val client = HttpClient()
        client.postForm(LoginServerConfig.url("yconnect/v2/slogin"), form, null)
        return client.headers["Location"] ?: client.headers["location"]
    }

    fun isErrorResponse(scheme: String): Boolean = Uri.parse(scheme).getQueryParameter("error") != null

    /** The numeric error code of an error answer, null when it carries none. */
    fun getErrorCode(scheme: String): String? = Uri.parse(scheme).getQueryParameter("error_code")

    /** The cookies set for the code the scheme carries; null when it has no code or the server refuses. */
    @WorkerThread
    @Throws(IOException::class)
    fun fetchCookies(scheme: String, deviceId: String?): List<String>? {
        val code = Uri.parse(scheme).getQueryParameter("code") ?: return null
        val form = HttpParameters().apply {
            put("code", code)
            put("code_verifier", codeVerifier)
            put("client_id", clientId)
            put("device_id", deviceId)
        }
        val client = HttpClient()
        client.postForm(LoginServerConfig.url("yconnect/v2/cookie"), form, null)
        return if (client.statusCode == HttpURLConnection.HTTP_OK) client.setCookies else null
    }
}
