/*
 * Triggers a cookie refresh check on every activity resume. A GlobalScope coroutine waits two
 * seconds, then compares the current GAID and opt-out with the values and expiry stored in
 * appPref. If nothing changed and the expiry holds, it stops; otherwise it derives a request type
 * and passes a priority-0 QueueItem to interactor.handleRequest.
 */
package app.acookie.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import acookie.DebugLog
import acookie.QueueItem

class InitLifecycleCallbacks(
    private val interactor: CookieInitInteractor,
    private val context: Context
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        interactor.loginObserver.onResume()

        GlobalScope.launch {
            var requestGaid: String?
            var requestOptOut: Boolean?
            var accessToken: String?
            var isLogin: Boolean
            var requestType: Int

            // Open the corresponding appPref
            interactor.appPref.init(
                context,
                "YJACOOKIELIBRARY",
                Context.MODE_PRIVATE
            )

            // Waits 2 * 1000 ms before reading the GAID and opt-out.
            delay(1000L * 2)

            // Read the current and the stored values
            requestGaid = interactor.gaidInfo.getGaid(context)
            requestOptOut = interactor.gaidInfo.getOptOut(context)
            val preGaid = interactor.appPref.getString(context, "GAID", null)
            val preOptOut = interactor.appPref.getBoolean(context, "OPTOUT", false)
            val expire = interactor.appPref.getLong(context, "EXPIRE", 0L)
            val preType = interactor.appPref.getInt(context, "TYPE", 0)

            // EXPIRE is compared in seconds; a missing EXPIRE reads as 0, earlier than the current
            // time, so a request follows.
            if (!requestGaid.isNullOrEmpty() && requestGaid == preGaid && requestOptOut != null &&
                requestOptOut == preOptOut && System.currentTimeMillis() / 1000 <= expire
            ) {
                DebugLog.log("No request required.")
                return@launch
            } else {
                accessToken = interactor.loginAccessToken.getAccessToken(context)
                isLogin = interactor.loginAccessToken.isAccessTokenExpired(context)

                // Whether the GAID or the opt-out setting differs from the stored one
                val isGaid = requestGaid.isNullOrEmpty() || requestGaid != preGaid
                val isOptout = requestOptOut == null || requestOptOut != preOptOut

                // A new GAID with stored TYPE 0 yields 0 whatever the token; otherwise 2 for no
                // token, 0 when isAccessTokenExpired is true, 1 when false.
                requestType =
                    if ((!isGaid && !isOptout) || preType != 0) {
                        if (accessToken.isNullOrEmpty()) {
                            2
                        } else if (isLogin) {
                            0
                        } else {
                            1
                        }
                    } else {
                        0
                    }
            }

            // Priority 0 is below the observers' 1, so this item is dropped while a
            // login-triggered request runs.
            interactor.handleRequest(QueueItem(context, requestType, 0))
        }
    }

    /**
     * The remaining callbacks do nothing.
     */
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
