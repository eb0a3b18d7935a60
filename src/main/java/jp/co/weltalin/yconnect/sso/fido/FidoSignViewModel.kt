/*
 * Runs a FIDO2 sign-in in two phases and reports each phase through its own LiveData.
 * requestSignPendingIntent checks that a user-verifying platform authenticator is available and
 * that login data is present. It then fetches a session and assertion options from the server and
 * asks the FIDO2 client for a PendingIntent, which it publishes on pendingIntentStatus. The caller
 * launches that intent and passes the activity result to sign. sign parses the authenticator's
 * assertion, posts it with the cookies, and publishes the returned Uri on signStatus. Every
 * failure ends the coroutine with a FidoSignException carrying a FidoSignError.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import jp.co.weltalin.yconnect.sso.PassportFlowType
import jp.co.weltalin.yconnect.sso.fido.request.AssertionInfo
import jp.co.weltalin.yconnect.sso.fido.request.AssertionInfoResponse
import jp.co.weltalin.yconnect.sso.fido.request.AssertionOptionsRequest
import jp.co.weltalin.yconnect.sso.fido.request.AssertionResultRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import event.Event
import event.Resource
import event.setFailure
import event.setLoading
import event.setSuccess
import jp.co.weltalin.yconnect.core.util.YLog

internal class FidoSignViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        private val TAG = FidoSignViewModel::class.java.simpleName

        /**
         * Status strings the server puts in the `status` field. CHALLENGE_CREATE_OK is the success
         * value for assertion options and B_BROWSER_AUTH_OK is the success value for the assertion
         * result. The cookie and limit codes are mapped to errors in both phases.
         */
        internal enum class PassportStatusCode(val raw: String) {
            CHALLENGE_CREATE_OK("P9001"),
            B_BROWSER_AUTH_OK("P9023"),
            F_INVALID_COOKIE("P1253"),
            F_ANTISM_OVER_LIMIT("P2000"),
        }
    }


    /**
     * Each requestSignPendingIntent call first sets loading, then sets exactly one success or
     * failure, because every branch below returns right after its setFailure.
     */
    private val mutablePendingIntentStatus = MutableLiveData<Event<Resource<PendingIntent>>>()
    val pendingIntentStatus: LiveData<Event<Resource<PendingIntent>>> = mutablePendingIntentStatus

    /**
     * Follows the same pattern for sign: loading first, then one terminal state holding the Uri
     * from a successful assertion result.
     */
    private val mutableSignStatus = MutableLiveData<Event<Resource<Uri>>>()
    val signStatus: LiveData<Event<Resource<Uri>>> = mutableSignStatus


    /**
     * Turns an authenticator ERROR intent into a FidoSignError. If the error cannot be parsed, the
     * result is SYSTEM_ERROR. For example, NOT_ALLOWED_ERR with isNoAllowedCredentials true
     * becomes SIGN_CANCEL_ERROR, while any unlisted code becomes SYSTEM_ERROR.
     */
    private fun toFidoSignError(intent: Intent): FidoSignError {
        val result = runCatching { Fido2ResponseParser.parseErrorResponse(intent) }
        if (result.isFailure) return FidoSignError.SYSTEM_ERROR
        val res = result.getOrThrow()
        return when (res.errorCode) {
            ErrorCode.CONSTRAINT_ERR -> FidoSignError.SIGN_CONSTRAINT_ERROR
            ErrorCode.TIMEOUT_ERR -> FidoSignError.SIGN_TIMEOUT_ERROR
            ErrorCode.NOT_ALLOWED_ERR ->
                // NOT_ALLOWED_ERR のうち isNoAllowedCredentials に当たるものはキャンセル扱い
                if (res.isNoAllowedCredentials()) FidoSignError.SIGN_CANCEL_ERROR else FidoSignError.SIGN_NOT_ALLOWED_ERROR
            else -> FidoSignError.SYSTEM_ERROR
        }
    }

    /**
     * Expects an intent already classified as a RESPONSE. It signals errors by throwing
     * FidoSignException instead of returning them, and sign catches these and forwards them to
     * signStatus.
     */
    private suspend fun handleSuccessResponse(clientId: String, cookies: String, intent: Intent): Uri {
        val params = runCatching {
            Fido2ResponseParser.parseAssertionResponse(intent)
        }.getOrElse { throw FidoSignException(FidoSignError.SYSTEM_ERROR) }

        // Copies the parsed assertion fields into the request body, with credentialId sent as
        // rawId.
        val apiParams = AssertionResultRequest(
            clientId = clientId,
            assertionInfo = AssertionInfo(
                rawId = params.credentialId,
                response = AssertionInfoResponse(
                    signature = params.signature,
                    authenticatorData = params.authenticatorData,
                    clientDataJSON = params.clientDataJson,
                    userHandle = params.userHandle
                ),
            )
        )
        // Any exception from the server call, whatever its cause, becomes
        // REQUEST_ASSERTION_RESULT_ERROR.
        val res = runCatching {
            FidoRepository.requestAssertionResult(apiParams, cookies)
        }.getOrElse { throw FidoSignException(FidoSignError.REQUEST_ASSERTION_RESULT_ERROR) }

        // Only P9023 yields a Uri. A status such as P9001, which is valid in the options phase,
        // falls to else here and becomes SYSTEM_ERROR.
        return when (res.status) {
            PassportStatusCode.B_BROWSER_AUTH_OK.raw ->
                Uri.parse(res.url)
            PassportStatusCode.F_INVALID_COOKIE.raw -> {
                throw FidoSignException(FidoSignError.INVALID_COOKIE_ERROR)
            }
            PassportStatusCode.F_ANTISM_OVER_LIMIT.raw ->
                throw FidoSignException(FidoSignError.LIMIT_ANTISM_OVER_ERROR)

            else -> throw FidoSignException(FidoSignError.SYSTEM_ERROR)
        }
    }


    fun requestSignPendingIntent(
        context: Context,
        idTokenHint: String?,
        cookies: String?,
        clientId: String,
        serviceUrl: String?
    ) {
        // The client is created once and reused for the availability check and for issuing the
        // pending intent.
        viewModelScope.launch {
            mutablePendingIntentStatus.setLoading()

            val fido2ApiClient = Fido2ResponseParser.getFido2ApiClient2(context)
            // A thrown exception and a false result both give NOT_AVAILABLE_ERROR. Because this
            // check runs before the login check, a device without an authenticator reports
            // NOT_AVAILABLE_ERROR even when the user is logged out.
            val available = runCatching {
                fido2ApiClient.isUserVerifyingPlatformAuthenticatorAvailable().await()
            }.getOrElse {
                YLog.e(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.NOT_AVAILABLE_ERROR))
                return@launch
            }
            if (!available) {
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.NOT_AVAILABLE_ERROR))
                return@launch
            }
            // The null check smart-casts idTokenHint and cookies to non-null for the server calls
            // that follow.
            if (idTokenHint == null || cookies == null) {
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.NOT_LOGGED_IN_ERROR))
                return@launch
            }

            // The session returned here feeds the AssertionOptionsRequest, so this fetch must come
            // first.
            val session = runCatching {
                FidoRepository.fetchSession(
                    idTokenHint = idTokenHint,
                    passportFlowType = PassportFlowType.AUTH,
                    serviceUrl = serviceUrl,
                    cookies = cookies
                )
            }.getOrElse {
                YLog.e(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.FETCH_SESSION_ERROR))
                return@launch
            }
            val assertionOptions = runCatching {
                val apiParams = AssertionOptionsRequest(
                    session = session,
                    clientId = clientId,
                )
                FidoRepository.fetchAssertionOptions(
                    request = apiParams,
                    cookies = cookies)
            }.getOrElse {
                YLog.e(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.FETCH_ASSERTION_OPTIONS_ERROR))
                return@launch
            }

            // Only P9001 falls through to the checks below. Every other status ends the flow.
            when (assertionOptions.status) {
                PassportStatusCode.CHALLENGE_CREATE_OK.raw -> {
                }
                PassportStatusCode.F_INVALID_COOKIE.raw -> {
                    YLog.e(TAG,"invalid cookie")
                    mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.INVALID_COOKIE_ERROR))
                    return@launch
                }
                PassportStatusCode.F_ANTISM_OVER_LIMIT.raw -> {
                    YLog.e(TAG,"antism over limit")
                    mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.LIMIT_ANTISM_OVER_ERROR))
                    return@launch
                }
                else -> {
                    mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.SYSTEM_ERROR))
                    return@launch
                }
            }
            // Options without allowed credentials have no key to sign with, so the flow stops
            // before it builds request options.
            if (!assertionOptions.hasAllowCredentials()) {
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.NOT_FOUND_KEYID_ERROR))
                return@launch
            }
            val requestOptions = runCatching {
                assertionOptions.toRequestOptions()
            }.getOrElse {
                YLog.e(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.PARSE_ASSERTION_OPTIONS_ERROR))
                return@launch
            }

            // ペンディングインテントを発行
            runCatching {
                fido2ApiClient.getSignPendingIntent(requestOptions)
                    .await()
            }.onSuccess {
                mutablePendingIntentStatus.setSuccess(it)
            }.onFailure {
                YLog.e(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoSignException(FidoSignError.ISSUE_PENDING_INTENT_ERROR))
            }
        }
    }

    /**
     * Handles the activity result of the launched pending intent. The checks run in a fixed order:
     * cookies, cancellation, null data, then response type. A cancelled result with null cookies
     * therefore reports NOT_LOGGED_IN_ERROR.
     */
    fun sign(
        clientId: String,
        cookies: String?,
        resultCode: Int,
        data: Intent?
    ) {
        viewModelScope.launch {
            mutableSignStatus.setLoading()

            if (cookies == null) {
                mutableSignStatus.setFailure(FidoSignException(FidoSignError.NOT_LOGGED_IN_ERROR))
                return@launch
            }

            // Only RESULT_CANCELED is rejected here. Any other result code goes on to be judged by
            // the contents of data.
            if (resultCode == Activity.RESULT_CANCELED) {
                mutableSignStatus.setFailure(FidoSignException(FidoSignError.SIGN_RESULT_CANCELED))
                return@launch
            }

            if (data == null) {
                mutableSignStatus.setFailure(FidoSignException(FidoSignError.SYSTEM_ERROR))
                return@launch
            }

            // The response type inside data picks the branch: an assertion to verify with the
            // server, an authenticator error to map, or an unknown shape that becomes
            // SYSTEM_ERROR.
            when (Fido2ResponseParser.parseResponseType(data)) {
                AuthenticatorResponseType.RESPONSE -> {
                    runCatching {
                        handleSuccessResponse(clientId, cookies, data)
                    }.onSuccess {
                        mutableSignStatus.setSuccess(it)
                    }.onFailure {
                        // The throwable is forwarded unchanged, so the FidoSignError chosen in
                        // handleSuccessResponse reaches observers.
                        mutableSignStatus.setFailure(it)
                    }
                }
                AuthenticatorResponseType.ERROR -> {
                    mutableSignStatus.setFailure(FidoSignException(toFidoSignError(data)))
                }
                AuthenticatorResponseType.UNDEFINED -> {
                    mutableSignStatus.setFailure(FidoSignException(FidoSignError.SYSTEM_ERROR))
                }
            }
        }
    }

}
