/*
 * Decides, from the platform authenticator, the login state and a stored per-user FidoLog, whether
 * FIDO verification is possible and whether to show the local-auth promotion. It also records
 * failure and promotion times. Both checks await the FIDO2 client's platform-authenticator query,
 * so they must run in a coroutine. updateFidoLogTimes writes through the same SessionStore FidoLog
 * that shouldDisplayPromotion reads, then shares the whole log list via SharedDataSaver.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.content.Context
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.data.storage.FidoLogList
import jp.co.weltalin.yconnect.data.util.DataUtil
import jp.co.weltalin.yconnect.sdk.SharedData
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import util.Clock
import jp.co.weltalin.yconnect.core.util.YLog
import store.SessionStore
import app.sharing.SharedDataSaver

object FidoUtil {

    private val TAG = FidoUtil::class.java.simpleName

    /**
     * Returns true only when a user-verifying platform authenticator exists and the user is logged
     * in with both a refresh token and an ID token stored; it stops at the first failed check.
     */
    suspend fun mayVerifyAvailable(context: Context): Boolean {
        val manager = YJLoginManager.getInstance()
        val isAvailable = Fido2ResponseParser.getFido2ApiClient2(context)
            .isUserVerifyingPlatformAuthenticatorAvailable
            .await()

        if (!isAvailable) {
            YLog.debug(TAG, "[isVerifyAvailable] authenticator not available ")
            return false
        }

        val isLogin = YJLoginManager.isLoggedIn(context) &&
                manager.getRefreshToken(context) != null &&
                DataUtil.getIdToken(context) != null

        if (!isLogin) {
            YLog.debug(TAG, "[isVerifyAvailable] not login")
            return false
        }

        return true
    }

    suspend fun shouldDisplayPromotion(context: Context): Boolean {
        val manager = YJLoginManager.getInstance()
        if (!manager.localAuthPromotionOptions.enabled) {
            YLog.debug(TAG, "[isPromotionTarget] unable promotion.")
            return false
        }

        val isAvailable = Fido2ResponseParser.getFido2ApiClient2(context)
            .isUserVerifyingPlatformAuthenticatorAvailable
            .await()

        if (!isAvailable) {
            YLog.debug(TAG, "[isPromotionTarget] authenticator not available.")
            return false
        }

        val yid = manager.getCurrentYid(context)
        if (!YJLoginManager.isLoggedIn(context) || yid == null) {
            YLog.debug(TAG, "[isPromotionTarget] not login.")
            return false
        }

        val sessionStore = SessionStore.getInstance()
        val fidoLog = sessionStore.loadFidoLog(context, yid)
        // No stored log for this yid counts as a first-time user, and the promotion is shown
        // without any time check.
        if (fidoLog == null) {
            YLog.debug(TAG, "[isPromotionTarget] promotion target. never used fido.")
            return true
        }

        // A lastFailureTime of exactly 0 ends the check with false before the interval is
        // considered.
        if (fidoLog.lastFailureTime == 0L) {
            YLog.debug(TAG, "[isPromotionTarget] lastFailureTime is 0.")
            return false
        }

        val now = Clock.now()
        // A non-positive interval adds no wait: with lastPromotionTime 1000, an interval of 500
        // gives 1500, while an interval of 0 or -5 gives 1000.
        val nextTime = if (manager.localAuthPromotionOptions.promotionIntervalMillis > 0) {
            fidoLog.lastPromotionTime + manager.localAuthPromotionOptions.promotionIntervalMillis
        } else {
            fidoLog.lastPromotionTime
        }
        // Equality counts as due, so the promotion is shown when now equals nextTime.
        if (now < nextTime) {
            YLog.debug(TAG, "[isPromotionTarget] now:$now next promotion time:$nextTime.")
            return false
        }

        YLog.debug(TAG, "[isPromotionTarget] promotion target. next promotion time is satisfied.")
        return true
    }

    /**
     * SessionStoreからFidoLogを取得し、最終失敗日時、最終表示日時を更新する。
     * また、SharedDataSaverを用いてFidoLogの共有を行う。
     */
    fun updateFidoLogTimes(
        applicationContext: Context,
        lastFailureTime: Long? = null,
        lastPromotionTime: Long? = null
    ) {
        // With both values null, neither the store nor the shared data is touched.
        if (lastFailureTime == null && lastPromotionTime == null) return

        val sessionStore = SessionStore.getInstance()
        // Without a current yid the call returns silently, with nothing saved or shared.
        val yid = sessionStore.getCurrentYid(applicationContext) ?: return
        val fidoLog = sessionStore.loadFidoLog(applicationContext, yid)
        val now = Clock.now()
        // The change is applied to a copy rather than the loaded instance; a missing log is built
        // from the current time twice, so any time not passed in stays at now.
        val newFidoLog = fidoLog?.copy() ?: FidoLogList.FidoLog(now, now)
        lastFailureTime?.let {
            newFidoLog.lastFailureTime = it
        }
        lastPromotionTime?.let {
            newFidoLog.lastPromotionTime = it
        }
        // Saving before getFidoLogList is read below lets the shared JSON carry the updated entry.
        sessionStore.saveFidoLog(applicationContext, yid, newFidoLog)

        val sharedData = SharedData(
            yid,
            DataUtil.getIdToken(applicationContext),
            sessionStore.getSharedNonce(applicationContext),
            YJLoginManager.getInstance().getSharedLoginData(),
            Gson().toJson(sessionStore.getFidoLogList(applicationContext))
        )
        // The debug line is written only when the saver invokes its callback, not when this method
        // returns.
        SharedDataSaver(applicationContext).saveSharedData(sharedData) {
            logUpdatedFidoLog(newFidoLog)
        }
    }

    private fun logUpdatedFidoLog(newFidoLog: FidoLogList.FidoLog) {
        YLog.debug(TAG, "[updateAndShareFidoLog] updated:$newFidoLog")
    }
}
