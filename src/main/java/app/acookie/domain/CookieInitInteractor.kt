/*
 * Initializes the cookie library and runs a serialized request loop that refreshes the stored
 * cookie. handle records the debug flags and context. For an Application context only, it also
 * registers InitLifecycleCallbacks and login, logout and entitlements observers, and these feed
 * QueueItems into handleRequest. handleRequest drops items below the priority now running and
 * queues the rest. A single caller drains the queue, passing each item with the stored cookie,
 * GAID, opt-out and access token to ackRequest.fetch. storeCookies and storeCookiesWithExpiry
 * write cookies to both appPref and the WebView cookie store, and syncCookies removes them from
 * both.
 */
package app.acookie.domain

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import acookie.AcookieFetcher
import acookie.ContextStore
import acookie.CookieFormat
import acookie.CookieStore2
import acookie.DebugLog
import acookie.DisabledLoginAuthProvider
import acookie.ExpiryCalculator
import acookie.GaidProvider
import acookie.InitInput
import acookie.InitInteractor
import acookie.IsDebugProvider
import acookie.LoginObserver
import acookie.PreferenceStore
import acookie.QueueItem
import acookie.Queue2
import acookie.RequestingFlag
import acookie.RequestingPriority
import acookie.TokenProvider

/**
 * Collaborators are injected as public vals, so InitLifecycleCallbacks reads appPref, gaidInfo,
 * loginAccessToken and loginObserver through this instance.
 */
class CookieInitInteractor(
    val appContext: ContextStore,
    val ackRequest: AcookieFetcher,
    val appPref: PreferenceStore,
    val preIdPref: PreferenceStore,
    val wvCookie: CookieStore2,
    val reqQueue: Queue2,
    val gaidInfo: GaidProvider,
    val isRequesting: RequestingFlag,
    val requestingPriority: RequestingPriority,
    val loginAccessToken: TokenProvider,
    val loginObserver: LoginObserver,
    val isDebug: IsDebugProvider,
    val isDisabledLoginAuthWhenDebug: DisabledLoginAuthProvider
) : InitInteractor {

    override fun handle(input: InitInput) {
        // Debug flags and the context are stored before the Application check, so they are set
        // even when the rest of initialization is skipped.
        DebugLog.isDebug = input.isDebug
        appContext.setContext(input.context)
        isDebug.setEnabled(input.isDebug)
        isDisabledLoginAuthWhenDebug.setEnabled(input.isDisabledLoginAuth)

        val context = input.context
        // Lifecycle callbacks and observers need an Application; any other Context only logs, and
        // nothing later triggers a request.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(
                InitLifecycleCallbacks(this, context)
            )

            loginObserver.register(
                loginObserver = {
                    GlobalScope.launch {
                        val accessToken = loginAccessToken.getAccessToken(context)
                        val isLogin = loginAccessToken.isAccessTokenExpired(context)

                        // Type is 2 when the access token is null or empty, 1 when a token exists
                        // and isAccessTokenExpired returns false, otherwise 0.
                        val type = if (accessToken.isNullOrEmpty()) 2
                        else if (!isLogin) 1
                        else 0

                        // Observer items carry priority 1, above the 0 used on resume, so
                        // handleRequest's priority check does not drop them while a resume request
                        // runs.
                        handleRequest(QueueItem(context, type, 1))
                    }
                },
                logoutObserver = {
                    GlobalScope.launch {
                        // Same computation as the login observer; a logout, and below an
                        // entitlement change, queue an identical request.
                        val accessToken = loginAccessToken.getAccessToken(context)
                        val isLogin = loginAccessToken.isAccessTokenExpired(context)

                        val type = if (accessToken.isNullOrEmpty()) 2
                        else if (!isLogin) 1
                        else 0

                        handleRequest(QueueItem(context, type, 1))
                    }
                },
                entitlementsObserver = {
                    GlobalScope.launch {
                        val accessToken = loginAccessToken.getAccessToken(context)
                        val isLogin = loginAccessToken.isAccessTokenExpired(context)

                        val type = if (accessToken.isNullOrEmpty()) 2
                        else if (!isLogin) 1
                        else 0

                        handleRequest(QueueItem(context, type, 1))
                    }
                }
            )

            DebugLog.log("Initialized. isDebug=${input.isDebug}")
        } else {
            DebugLog.log("Failed to init YJACookieLibrary because context is not Application.")
        }
    }

    /**
     * Clears the stored ACookie and every cookie listed under COOKIES from appPref and the WebView
     * cookie store; used as the rollback when storing or requesting fails.
     */
    fun syncCookies(context: Context) {
        // Clear the stored ACookie
        appPref.putString(context, "ACOOKIE_NAME", null)
        appPref.putString(context, "ACOOKIE_VALUE", null)

        // Pass each stored cookie to the WebView cookie store, then clear the stored list
        for (entry in CookieFormat.splitCookies(appPref.getString(context, "COOKIES", null))) {
            val cookie = CookieFormat.parseCookie(entry)
            // Missing attributes become empty strings, so deleteCookie is still called for an
            // entry that parses without a name, domain or path.
            val name = cookie["name"] ?: ""
            val domain = cookie["domain"] ?: ""
            val path = cookie["path"] ?: ""

            // A failure on one cookie is only logged; the loop goes on with the rest and COOKIES
            // is still cleared afterwards.
            try {
                wvCookie.deleteCookie(
                    "https://www.portal.example/",
                    name,
                    domain,
                    path
                )
            } catch (e: Exception) {
                DebugLog.log("Failed to save cookies.")
            }
        }

        appPref.putString(context, "COOKIES", null)
    }

    // Store the cookies into the appPref
    companion object {
        /**
         * storeCookies may already have written the name before throwing on a missing value, so
         * the catch branch wipes everything through syncCookies rather than keeping a partial
         * entry.
         */
        @JvmStatic
        fun storeCookiesWithExpiry(
            interactor: CookieInitInteractor,
            context: Context,
            name: String?,
            value: String?,
            cookies: List<String>?,
            expire: Long?
        ) {
            try {
                interactor.storeCookies(context, name, value, cookies)

                // If no expiry is given, fall back to the default expiry
                val current = expire ?: ExpiryCalculator.calculate()

                interactor.appPref.putLong(context, "EXPIRE", current)
            } catch (e: Exception) {
                // On failure, clear the stored cookies and fall back to the default expiry
                interactor.syncCookies(context)

                val current = ExpiryCalculator.calculate()

                interactor.appPref.putLong(context, "EXPIRE", current)
            }
        }
    }

    fun storeCookies(
        context: Context,
        name: String?,
        value: String?,
        cookies: List<String>?
    ) {
        // Name, value and cookies are checked in turn and written as each passes, so a missing
        // value leaves the new name stored until the caller rolls back.
        if (name.isNullOrEmpty()) {
            throw NullPointerException()
        } else {
            appPref.putString(context, "ACOOKIE_NAME", name)
        }

        if (value.isNullOrEmpty()) {
            throw NullPointerException()
        } else {
            appPref.putString(context, "ACOOKIE_VALUE", value)
        }

        if (cookies.isNullOrEmpty()) {
            throw NullPointerException()
        } else {
            // Each cookie string goes to the WebView store first; an exception here leaves COOKIES
            // in appPref unchanged.
            for (cookie in cookies) {
                wvCookie.setCookie(
                    "https://www.portal.example/",
                    cookie
                )
            }

            // Update appPref if saving to the WebView cookie store succeeds
            val appPrefCookies = CookieFormat.splitCookies(
                appPref.getString(context, "COOKIES", null)
            )

            // Each new string replaces the entry at the index CookieFormat.indexOfName returns, or
            // is appended on -1. For example, stored [a=1, b=2] and new [b=3, c=4] give [a=1, b=3,
            // c=4] if indexOfName returns 1 for b=3 and -1 for c=4.
            for (cookieStr in cookies) {
                val index = CookieFormat.indexOfName(appPrefCookies, cookieStr)

                if (index == -1) {
                    appPrefCookies.add(cookieStr)
                } else {
                    appPrefCookies[index] = cookieStr
                }
            }

            val result = CookieFormat.join(appPrefCookies)

            // Warning: Just in case if result getting null or EmptyString
            if (!result.isNullOrEmpty()) {
                appPref.putString(context, "COOKIES", result)
            }
        }
    }

    /**
     * Callers run concurrently from coroutines; the lock on this instance makes exactly one caller
     * the drainer while the others only enqueue.
     */
    @VisibleForTesting
    fun handleRequest(item: QueueItem) {
        // If there is a request with higher priority, cancel the new request.
        if (requestingPriority.current() > item.priority) {
            // Example: while a priority-1 item runs, current() is 1, so a priority-0 resume item
            // is discarded without being queued; between items current() is -1 and any priority
            // passes.
            DebugLog.log("Canceled new request because of priority.")
            return
        }
        // Once the request is queued, it will be processed in order when the current request is completed.
        synchronized(this) {
            reqQueue.offer(item)

            // If another request exists, cancel the new request.
            if (isRequesting.isBusy()) {
                DebugLog.log("Canceled new request because another request exists.")
                // The item stays in reqQueue and the caller already draining picks it up, so this
                // call only returns early.
                return
            }
            isRequesting.setBusy(true)
        }

        // Process requests in queue in the order they were queued.
        while (true) {
            // The busy flag is cleared under the same lock as the enqueue check once the queue is
            // empty; break ends the loop then.
            val reqItem = synchronized(this) {
                reqQueue.poll() ?: run { isRequesting.setBusy(false); null }
            } ?: break

            // Set the flag for exclusive processing.
            requestingPriority.setCurrent(reqItem.priority)
            // Priority is set per item so the check at the top compares against the item now in
            // flight.
            isRequesting.setBusy(true)

            run request@{
                try {
                    // Clearing EXPIRE first leaves no expiry while a request is pending; if even
                    // that write throws, cookies are rolled back and only this item is skipped.
                    appPref.putString(reqItem.context, "EXPIRE", null)
                } catch (e: Exception) {
                    syncCookies(reqItem.context)
                    return@request
                }

                var requestId: String?
                var requestGaid: String
                var requestOptOut: Boolean
                var requestAccessToken: String?
                var blIsLogin: Boolean
                var cookieInfo: String?

                // Open the corresponding appPrefs
                appPref.init(reqItem.context, "YJACOOKIELIBRARY", Context.MODE_PRIVATE)
                preIdPref.init(reqItem.context, "YJACOOKIELIBRARY", Context.MODE_PRIVATE)

                // Read the stored values
                cookieInfo = appPref.getString(reqItem.context, "ACOOKIE_VALUE", "")
                requestId = preIdPref.getString(reqItem.context, "ACOOKIE_PRE_ID", null)
                // A missing GAID becomes an empty string and a missing opt-out becomes false; the
                // token is sent only when isAccessTokenExpired returns false.
                requestGaid = gaidInfo.getGaid(reqItem.context) ?: ""
                requestOptOut = gaidInfo.getOptOut(reqItem.context) ?: false
                blIsLogin = loginAccessToken.isAccessTokenExpired(reqItem.context)
                requestAccessToken = if (blIsLogin) {
                    null
                } else {
                    loginAccessToken.getAccessToken(reqItem.context)
                }

                run {
                    // isDebug's value is passed as isSkipInitiativeRequests; AckCallback receives
                    // the item, GAID and opt-out used for this fetch.
                    val isSkipInitiativeRequests = isDebug.isEnabled()
                    val isDisabledLoginAuthWhenDebug = isDisabledLoginAuthWhenDebug.isEnabled()
                    // Begin the request process!
                    ackRequest.fetch(
                        reqItem.context,
                        cookieInfo,
                        requestId,
                        requestGaid,
                        requestOptOut,
                        requestAccessToken,
                        reqItem.type,
                        reqItem.priority,
                        isSkipInitiativeRequests,
                        isDisabledLoginAuthWhenDebug,
                        AckCallback(this, reqItem, requestGaid, requestOptOut)
                    )
                }
            }

            // Clear the flag for exclusive processing
            requestingPriority.setCurrent(-1)
        }
    }
}
