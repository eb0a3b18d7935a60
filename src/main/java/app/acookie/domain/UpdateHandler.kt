/*
 * Sends an acookie request only when the saved state looks stale, checking after a two-second
 * wait. handle compares the current GAID and opt-out with the GAID, OPTOUT and EXPIRE saved in
 * preferences, and returns early when both match and EXPIRE has not passed. Otherwise it picks a
 * priority and follows the same queue-and-flag protocol as ForcedUpdateHandler: one coroutine
 * drains the shared queue and calls fetch per item. storeAndSetExpiry and its helpers either store
 * a returned cookie or roll back to the saved cookies, and either way leave EXPIRE set.
 */
package app.acookie.domain

import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import singleAndroidAttrIds.AcookieFetcher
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
import singleAndroidAttrIds.UpdateCallback
import singleAndroidAttrIds.UpdateHandleTarget
import singleAndroidAttrIds.printDebugLog

/**
 * Has no fields that change. The queue, isRequesting and requestingPriority are the shared
 * coordination objects, and the preference stores and cookie store hold all persisted data.
 */
class UpdateHandler(private val appContext: ContextStore,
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
                    private val isDisabledLoginAuthWhenDebug: DisabledLoginAuthFlag): UpdateHandleTarget {

    /**
     * Returns at once without a current context. The rest runs in a GlobalScope coroutine, so
     * callers never wait for the delay or the fetch.
     */
    override fun handle() {
        val context = appContext.currentContext() ?: return
        GlobalScope.launch {
            appPref.putInt(context, "YJACOOKIELIBRARY", 0)

            // The wait comes before any state is read, so the GAID and opt-out compared below are
            // the ones present after it.
            delay(2 * 1000L)

            val gaid = gaidInfo.gaid(context)
            val optOut = gaidInfo.isOptOut(context)
            val preGaid = appPref.getString(context, "GAID", null)
            val preOptout = appPref.getBoolean(context, "OPTOUT", false)
            val expire = appPref.getLong(context, "EXPIRE", 0L)
            val preType = appPref.getInt(context, "TYPE", 0)
            // Skips only when all of these hold: a non-empty GAID equal to the saved one, a known
            // opt-out equal to the saved one, and the current time in seconds not past EXPIRE.
            // With EXPIRE missing, the default 0 is already past, so a request follows. A null or
            // empty GAID also always leads to a request.
            if (!gaid.isNullOrEmpty() && (gaid == preGaid) && (optOut != null && optOut == preOptout) && (System.currentTimeMillis() / 1000 <= expire)) {
                "No request required.".printDebugLog()
                return@launch
            }

            val at = loginAccessToken.getAccessToken(context)
            val disabledLoginAuth = loginAccessToken.isLoginAuthDisabled(context)
            // These negate the first two skip conditions, so a null GAID counts as changed just as
            // a different one does.
            val diffGaid = !(!gaid.isNullOrEmpty() && (gaid == preGaid))
            val diffOptout = !(optOut != null && optOut == preOptout)
            // A changed GAID or opt-out with a previous type of 0 gets priority 0
            val p = if (preType == 0 && (diffGaid || diffOptout)){
                // Example: saved TYPE 0, saved GAID "a", current GAID "b" and a token present
                // gives 0 here instead of 1.
                0
            } else {
                // Gives the same result for the token cases as the forced handler, with the checks
                // in the opposite order.
                when {
                    (at == null || at.isEmpty()) -> 2
                    !disabledLoginAuth -> 1
                    else -> 0
                }
            }

            // Queued with 0 as the third argument, where ForcedUpdateHandler passes 1. The fetch
            // below receives it as item.type.
            val job = QueueItem(context, p, 0)
            // Drops this job when the running request has a higher number. For example, 1 in
            // flight against a new 0 cancels the new job. The -1 written after each item lets any
            // job through while idle.
            if (requestingPriority.get() > job.priority) {
                "Canceled new request because of priority.".printDebugLog()
                return@launch
            }
            reqQueue.add(job)

            // Only the coroutine that flips the flag from false to true drains the queue. The
            // others still leave their job queued for it.
            val claimed = synchronized(isRequesting) {
                if (isRequesting.get()) false else { isRequesting.set(true); true }
            }
            if (claimed) {
                // Keeps polling until empty, so it also serves jobs queued by other coroutines
                // during the loop. The current item's priority is published for the check above.
                while (reqQueue.peek() != null) {
                    val item = reqQueue.poll() ?: break
                    requestingPriority.set(item.priority)
                    isRequesting.set(true)
                    run request@{
                        try {
                            // When this write throws, the saved cookies are rolled back and this
                            // item's fetch is skipped, but the loop continues.
                            appPref.putString(item.context, "EXPIRE", null)
                        } catch (e: Exception) {
                            restoreCookies(item.context)
                            return@request
                        }

                        appPref.putInt(item.context, "YJACOOKIELIBRARY", 0)
                        preIdPref.putInt(item.context, "YJACOOKIELIBRARY", 0)

                        // Falls back to an empty cookie value, a null pre-id, an empty GAID and
                        // opt-out false. The token is omitted while login auth is disabled.
                        val acookieValue = appPref.getString(item.context, "ACOOKIE_VALUE", "")
                        val acookiePreId = preIdPref.getString(item.context, "ACOOKIE_PRE_ID", null)
                        val targetGaid = gaidInfo.gaid(item.context) ?: ""
                        val targetOptout = gaidInfo.isOptOut(item.context) ?: false
                        val loginAtVal = if (loginAccessToken.isLoginAuthDisabled(item.context)) null else loginAccessToken.getAccessToken(item.context)

                        // UpdateCallback carries this handler, the item, and the GAID and opt-out
                        // actually sent.
                        ackRequest.fetch(item.context, acookieValue, acookiePreId, targetGaid, targetOptout, loginAtVal, item.type,
                                item.priority, isDebug.get(), isDisabledLoginAuthWhenDebug.get(),
                                UpdateCallback(this@UpdateHandler, item, targetGaid, targetOptout))
                    }
                    // Reset after each item, fetched or skipped.
                    requestingPriority.set(-1)
                }
                // Cleared only after the queue reads empty.
                isRequesting.set(false)
            } else {
                "Canceled new request because another request exists.".printDebugLog()
            }
        }
    }

    /**
     * EXPIRE is always written: the given expiry, or TimeUtil.expiry() when it is null or when
     * storing throws. A throw also triggers restoreCookies.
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
     * Throws NullPointerException when name, value or list is null or empty. The name is saved
     * before the value is checked, so that case relies on the caller's rollback.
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
        // Deletes each new cookie from the cookie store, then merges it into saved COOKIES by
        // name: a replacement on a match, an append on -1. Empty joined output is not saved.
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
     * Clears the saved name and value, writes each saved cookie back to the cookie store, logging
     * and skipping any that fail, then clears COOKIES.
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
