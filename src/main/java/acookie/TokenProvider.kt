package acookie

import android.content.Context

/** Login access token of the current user, if any. */
interface TokenProvider {
    fun getAccessToken(context: Context): String?
    fun isAccessTokenExpired(context: Context): Boolean
}
