/*
 * Starts an acookie request every time handle is called, then stores whatever result is passed
 * back. handle picks a priority from the login token state and queues a job, unless a
 * higher-priority request is already running. The first coroutine to claim the shared isRequesting
 * flag drains the shared queue and calls fetch once per item, using the saved cookie value,
 * pre-id, GAID, opt-out and token. storeAndSetExpiry saves a returned name, value and cookie list
 * and then sets EXPIRE, and restoreCookies rolls the saved cookies back when that fails. The
 * queue, flag and priority are constructor arguments, so every holder of the same objects sees the
 * same state.
 */
package app.acookie.domain

import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import singleAndroidAttrIds.AcookieFetcher
import singleAndroidAttrIds.AcookieHandle
import singleAndroidAttrIds.ApproachComponents
import singleAndroidAttrIds.ContextStore
import singleAndroidAttrIds.CookieStore2
import singleAndroidAttrIds.CookieUtil
import singleAndroidAttrIds.DebugFlag
import singleAndroidAttrIds.DisabledLoginAuthFlag
import singleAndroidAttrIds.GaidInfo
import singleAndroidAttrIds.PreferenceStore
import singleAndroidAttrIds.Queue2
import singleAndroidAttrIds.QueueItem
import singleAndroidAttrIds.RequestPriority
import singleAndroidAttrIds.RequestingFlag
import singleAndroidAttrIds.TimeUtil
import singleAndroidAttrIds.TokenProvider
import singleAndroidAttrIds.printDebugLog

/**
 * Keeps no mutable state of its own. All coordination goes through the injected flag, priority and
 * queue, and each preference access inside the drain loop uses the context of the queued item.
 */
class ForcedUpdateHandler(private val appContext: ContextStore,
                          private val ackRequest: AcookieFetcher,
                          private val appPref: PreferenceStore,
                          private val preIdPref: PreferenceStore,
                          private val wvCookie: CookieStore2,
                          private val reqQueue: Queue2,
                          private val gaidInfo: GaidInfo,
                          private val isRequesting: RequestingFlag,
                          private val requestingPriority: RequestPriority,
                          private val loginAccessToken: TokenProvider,
                          private val isDebug: DebugFlag,
                          private val isDisabledLoginAuthWhenDebug: DisabledLoginAuthFlag): AcookieHandle {

    /**
     * Returns without doing anything when there is no current context. All other work runs in a
     * GlobalScope coroutine, so the call never blocks and is not tied to any caller's lifecycle.
     */
    override fun handle() {
        val context = appContext.currentContext() ?: return
        GlobalScope.launch {
            appPref.putInt(context, "YJACOOKIELIBRARY", 0)

            val at = loginAccessToken.getAccessToken(context)
            val disabledLoginAuth = loginAccessToken.isLoginAuthDisabled(context)
            // No token: 2, login auth disabled: 0, otherwise: 1
            val p = when {
                (at == null || at.isEmpty()) -> 2
                disabledLoginAuth -> 0
                else -> 1
            }

            // Queued with 1 as the third argument, where UpdateHandler passes 0. The fetch below
            // receives item.type.
            val job = QueueItem(context, p, 1)
            // A running request with a higher number wins. With priority 2 in flight, a new job of
            // priority 1 is dropped, while one of 2 is queued. Because the value returns to -1
            // after each item, an idle handler accepts 0, 1 and 2.
            if (requestingPriority.get() > job.priority) {
                "Canceled new request because of priority.".printDebugLog()
                return@launch
            }
            reqQueue.add(job)

            // Test-and-set under a lock on the flag object, so only one coroutine becomes the
            // drainer. A losing coroutine has still added its job, which the winner's loop then
            // picks up.
            val claimed = synchronized(isRequesting) {
                if (isRequesting.get()) false else { isRequesting.set(true); true }
            }
            if (claimed) {
                // Runs until the queue reads empty, so it also handles items that other coroutines
                // added while it ran. Each pass publishes the item's priority, and new arrivals
                // are compared against that request.
                while (reqQueue.peek() != null) {
                    val item = reqQueue.poll() ?: break
                    requestingPriority.set(item.priority)
                    isRequesting.set(true)

                    run request@{
                        try {
                            // If even this write throws, the saved cookies are rolled back and
                            // only this item's fetch is skipped. The loop then moves on to the
                            // next item.
                            appPref.putString(item.context, "EXPIRE", null)
                        } catch (e: Exception) {
                            restoreCookies(item.context)
                            return@request
                        }

                        appPref.putInt(item.context, "YJACOOKIELIBRARY", 0)
                        preIdPref.putInt(item.context, "YJACOOKIELIBRARY", 0)

                        // Missing values fall back to defaults: an empty cookie value, a null
                        // pre-id, an empty GAID and opt-out false. The token is sent only while
                        // login auth is enabled.
                        val acookieValue = appPref.getString(item.context, "ACOOKIE_VALUE", "")
                        val acookiePreId = preIdPref.getString(item.context, "ACOOKIE_PRE_ID", null)
                        val targetGaid = gaidInfo.gaid(item.context) ?: ""
                        val targetOptout = gaidInfo.isOptOut(item.context) ?: false
                        val loginAtVal = if (loginAccessToken.isLoginAuthDisabled(item.context)) null else loginAccessToken.getAccessToken(item.context)

                        // The GAID and opt-out that were sent travel with the item in
                        // ApproachComponents, so the result can be matched to this exact request.
                        ackRequest.fetch(item.context, acookieValue, acookiePreId, targetGaid, targetOptout, loginAtVal, item.type, item.priority,
                                isDebug.get(), isDisabledLoginAuthWhenDebug.get(),
                                ApproachComponents(this@ForcedUpdateHandler, item, targetGaid, targetOptout))
                    }
                    // Reset after every item, whether it was fetched or skipped by the catch
                    // above.
                    requestingPriority.set(-1)
                }
                // Released only once the queue reads empty. Until then, other coroutines can only
                // enqueue.
                isRequesting.set(false)
            } else {
                "Canceled new request because another request exists.".printDebugLog()
            }
        }
    }

    /**
     * Always ends with EXPIRE written: the given expiry, or TimeUtil.expiry() when it is null. If
     * storing throws, for example on an empty name, the cookies are rolled back and the default
     * expiry is still written. It is internal, so other code in the module can call it.
     */
    internal fun storeAndSetExpiry(context: Context, cookieName: String?, cookieValue: String?, cookies: List<String>?, expiry: Long?) {
        try {
            storeCookies(context, cookieName, cookieValue, cookies)
            val exp = expiry ?: TimeUtil.expiry()
            appPref.putLong(context, "EXPIRE", exp)
        } catch (e: Exception){
            restoreCookies(context)
            val exp = TimeUtil.expiry()
            appPref.putLong(context, "EXPIRE", exp)
        }
    }

    /**
     * Name, value and list must each be non-null and non-empty, or a NullPointerException is
     * thrown for storeAndSetExpiry to catch. The name is written before the value is checked, so a
     * missing value leaves the new name saved until restoreCookies clears it.
     */
    private fun storeCookies(context: Context, cookieName: String?, cookieValue: String?, cookies: List<String>?) {
        if (cookieName?.isNotEmpty() == true) {
            appPref.putString(context, "ACOOKIE_NAME", cookieName)
        } else {
            throw NullPointerException()
        }
        if (cookieValue?.isNotEmpty() == true) {
            appPref.putString(context, "ACOOKIE_VALUE", cookieValue)
        } else {
            throw NullPointerException()
        }
        // Each new cookie is first deleted from the cookie store and then merged into the saved
        // COOKIES by name. A match at index 3 is overwritten in place, and -1 appends the cookie.
        // The joined list is saved only when it is non-empty.
        if (cookies?.isNotEmpty() == true) {
            cookies.forEach {
                wvCookie.deleteCookie("https://www.portal.example/", it)
            }
            val preCookies = appPref.getString(context, "COOKIES", null)
            val preList = CookieUtil.splitCookies(preCookies)
            cookies.forEach {
                val targetIndex = CookieUtil.indexOfCookieName(preList, it)
                if(targetIndex == -1) {
                    preList.add(it)
                } else {
                    preList[targetIndex] = it
                }
            }
            val storeCookies = CookieUtil.joinCookies(preList)

            if (storeCookies?.isNotEmpty() == true) {
                appPref.putString(context, "COOKIES", storeCookies)
            }
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Rollback: clears the saved name and value, writes each saved cookie back to the cookie
     * store, then clears COOKIES. A cookie that fails to write is logged and skipped, so the rest
     * are still written.
     */
    private fun restoreCookies(context: Context){
        appPref.putString(context, "ACOOKIE_NAME", null)
        appPref.putString(context, "ACOOKIE_VALUE", null)

        CookieUtil.splitCookies(appPref.getString(context, "COOKIES", null)).forEach { rawCookie ->
            val parsed = CookieUtil.parseCookie(rawCookie)
            try {
                wvCookie.setCookie("https://www.portal.example/",
                        parsed["name"] ?: "",
                        parsed["domain"] ?: "",
                        parsed["path"] ?: "")
            } catch (e: Exception) {
                "Failed to save cookies.".printDebugLog()
            }
        }

        appPref.putString(context, "COOKIES", null)
    }
}
