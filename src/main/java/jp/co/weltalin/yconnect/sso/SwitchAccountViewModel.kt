/*
 * Switches the current account to a given yid on a single background thread and reports the
 * outcome through result as loading, then success or failure. switchAccount queues the work.
 * doSwitchAccount gathers the stored ID token, shared nonce, state, client ID, version and code
 * verifier into a SloginUtil. validateAndSwitch then uses it to fetch a slogin scheme and then
 * cookies, mapping each failure to a SwitchAccountException. The new yid is stored and the cookies
 * saved only when both steps succeed.
 */
package jp.co.weltalin.yconnect.sso

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import event.Event
import event.Resource
import event.postFailure
import event.postLoading
import event.postSuccess
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.data.util.DataUtil
import idtoken.IdToken
import store.SessionStore
import te.SloginUtil

internal class SwitchAccountViewModel(app: Application) : AndroidViewModel(app) {
    private val resultLiveData = MutableLiveData<Event<Resource<Unit>>>()
    val result: LiveData<Event<Resource<Unit>>> = resultLiveData
    /**
     * One thread means queued switches run one after another in call order.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val loginStore: SessionStore = SessionStore.getInstance()
    private val loginManager: YJLoginManager = YJLoginManager.getInstance()

    fun switchAccount(yid: String?) {
        executor.execute { doSwitchAccount(this, yid) }
    }

    override fun onCleared() {
        // Shutdown lets an already queued switch finish but rejects new ones; the cast holds
        // because newSingleThreadExecutor returns an ExecutorService.
        super.onCleared()
        (executor as ExecutorService).shutdown()
    }

    private fun doSwitchAccount(viewModel: SwitchAccountViewModel, yid: String?) {
        resultLiveData.postLoading()

        // Any Exception below, including the SwitchAccountException from validateAndSwitch, ends
        // as a failure event, so result does not stay in the loading state.
        try {
            if (yid.isNullOrBlank()) {
                throw Exception("yid is null or empty or consists solely of whitespace characters")
            }

            val idToken = loginStore.getIdToken(viewModel.getApplication(), yid)
                ?: throw Exception("IdToken is null")
            val snonce = loginStore.getSharedNonce(viewModel.getApplication())
                ?: throw Exception("snonce is null")
            val state = loginManager.getState()
            val clientId = loginManager.getClientId() ?: throw Exception("ClientId is null")
            val version = YJLoginManager.getVersion()
            val codeVerifier = IdToken(idToken).getCodeVerifier()
            val sloginUtil = SloginUtil(
                idToken,
                snonce,
                "suggest",
                state,
                clientId,
                version,
                SSOLoginTypeDetail.SWITCH_ACCOUNT,
                codeVerifier
            )
            viewModel.validateAndSwitch(yid, sloginUtil)

            resultLiveData.postSuccess(Unit)

        } catch (e: Exception) {
            resultLiveData.postFailure(e)
        }
    }

    @WorkerThread
    @Throws(Exception::class)
    fun validateAndSwitch(
        yid: String,
        sloginUtil: SloginUtil
    ) {
        val sloginScheme: String?
        try {
            sloginScheme = sloginUtil.fetchSloginScheme()
        } catch (e: IOException) {
            throw SwitchAccountException(SwitchAccountError.NETWORK_ERROR)
        }

        if (sloginScheme.isNullOrEmpty()) {
            throw SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
        }

        // For example, error code "10500" gives NEED_RELOGIN_ERROR, while "11000" or no code gives
        // SYSTEM_SERVER_ERROR.
        if (sloginUtil.isErrorResponse(sloginScheme)) {
            sloginUtil.getErrorCode(sloginScheme).let { token ->
                // Error codes below 11000 mean the user has to log in again
                throw if (token != null && token.toInt() < 11000) {
                    SwitchAccountException(SwitchAccountError.NEED_RELOGIN_ERROR)
                } else {
                    SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
                }
            }
        }

        val deviceId = DataUtil.getDeviceId(getApplication())

        // As with the scheme, a network failure becomes NETWORK_ERROR, and an empty or missing
        // answer becomes SYSTEM_SERVER_ERROR.
        val cookies: List<String>?
        try {
            cookies = sloginUtil.fetchCookies(sloginScheme, deviceId)
        } catch (e: IOException) {
            throw SwitchAccountException(SwitchAccountError.NETWORK_ERROR)
        }

        if (cookies.isNullOrEmpty()) {
            throw SwitchAccountException(SwitchAccountError.SYSTEM_SERVER_ERROR)
        }

        // The yid is written only after cookies arrive, so an earlier failure leaves the stored
        // current yid unchanged by this call.
        SessionStore.getInstance().setCurrentYid(getApplication(), yid)
        DataUtil.saveCookies(getApplication(), cookies)
    }

    companion object {}
}
