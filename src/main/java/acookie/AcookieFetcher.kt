package acookie

import android.content.Context

/** Sends one cookie lookup and reports the outcome to [listener]. */
interface AcookieFetcher {
    fun fetch(
        context: Context,
        acookie: String?,
        preId: String?,
        gaid: String,
        optOut: Boolean,
        accessToken: String?,
        version: Int,
        priority: Int,
        isDebug: Boolean,
        forceElookup: Boolean,
        listener: AcookieListener
    )
}
