/*
 * Runs FIDO2 biometric key registration in two steps and reports each step's outcome through
 * LiveData. getRegisterPendingIntent checks that a platform authenticator is available and that
 * login data is present, fetches a session and attestation options from FidoRepository, and turns
 * the options into a registration PendingIntent from the FIDO2 client. The caller launches that
 * intent and hands the activity result to register, which parses the authenticator's reply and
 * sends the attestation to the server through handleSuccessResponse. Every failed check or call
 * posts a FidoRegisterException with its own error code and ends that step. The session field is
 * written by the first step and read by register, so both should run on the same instance, in that
 * order.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import jp.co.weltalin.yconnect.sso.PassportFlowType
import jp.co.weltalin.yconnect.sso.fido.request.AttestationOptionsRequest
import jp.co.weltalin.yconnect.sso.fido.request.AttestationResultRequest
import jp.co.weltalin.yconnect.sso.fido.request.CredentialInfo
import jp.co.weltalin.yconnect.sso.fido.request.CredentialInfoResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import event.Event
import event.Resource
import event.setFailure
import event.setLoading
import event.setSuccess
import jp.co.weltalin.yconnect.core.util.YLog

/**
 * FIDO クレデンシャル管理のビジネスロジッククラス。
 */
@Suppress("TooGenericExceptionCaught")
class FidoRegisterViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Holds the session from the last successful fetchSession; it stays null until then, and a
     * later call that fails before its fetch keeps the earlier value. register attaches it to
     * failures built from authenticator error responses.
     */
    private var session: String? = null
    /**
     * The mutable holders stay private, so only this class can post; observers get the read-only
     * LiveData views below.
     */
    private val mutablePendingIntentStatus = MutableLiveData<Event<Resource<PendingIntent>>>()
    val getPendingIntentStatus: LiveData<Event<Resource<PendingIntent>>> = mutablePendingIntentStatus
    private val mutableRegisterStatus = MutableLiveData<Event<Resource<Uri>>>()
    val registerStatus: LiveData<Event<Resource<Uri>>> = mutableRegisterStatus

    companion object {
        private val TAG: String = FidoRegisterViewModel::class.java.simpleName

        /**
         * Each raw value is compared with the status string returned by the server.
         * CHALLENGE_CREATE_OK is the success value for attestation options and B_BROWSER_REGKEY_OK
         * is the success value for the attestation result. The invalid-cookie and antism codes are
         * checked in both steps, and B_LIMIT_OVER_REGKEY is checked only for the result.
         */
        enum class PassportStatusCode(val raw: String) {
            CHALLENGE_CREATE_OK("P9001"),
            B_BROWSER_REGKEY_OK("P9022"),
            B_LIMIT_OVER_REGKEY("P1000"),
            F_INVALID_COOKIE("P1253"),
            F_ANTISM_OVER_LIMIT("P2000")
        }
    }

    /**
     * FIDO バイオメトリクス認証登録の PendingIntent を取得する。
     *
     * Fido2ApiClient.getRegisterPendingIntent メソッドを呼び出し、PendingIntent を取得します。
     * PendingIntent を取得後、ステータスを通知します。
     *
     * @param context コンテキスト
     * @param idTokenHint IDトークン
     * @param cookies 認証Cookie
     * @param clientId ClientId
     * @param serviceUrl サービスURL
     */
    fun getRegisterPendingIntent(
        context: Context,
        idTokenHint: String?,
        cookies: String?,
        clientId: String,
        serviceUrl: String?
    ) {
        // The work runs in viewModelScope, so it stops when the ViewModel is cleared. Loading is
        // posted first, so observers see it before any failure or success value.
        viewModelScope.launch {
            mutablePendingIntentStatus.setLoading()
            val client = Fido2ResponseParser.getFido2ApiClient2(context)
            // If the availability query throws, the result is treated the same as a false answer,
            // and both report NOT_AVAILABLE_ERROR.
            val isPlatformAuthenticationAvailable = runCatching {
                client.isUserVerifyingPlatformAuthenticatorAvailable().await()
            }.getOrElse {
                YLog.log(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.NOT_AVAILABLE_ERROR))
                return@launch
            }
            if (!isPlatformAuthenticationAvailable) {
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.NOT_AVAILABLE_ERROR))
                return@launch
            }
            // The device check comes first, so a logged-out user on a device without an
            // authenticator gets NOT_AVAILABLE_ERROR and not NOT_LOGGED_IN_ERROR.
            if (idTokenHint == null || cookies == null) {
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.NOT_LOGGED_IN_ERROR))
                return@launch
            }
            val fetchSessionResult = runCatching {
                FidoRepository.fetchSession(
                    idTokenHint = idTokenHint,
                    passportFlowType = PassportFlowType.REG,
                    serviceUrl = serviceUrl,
                    cookies = cookies
                )
            }
            // This local value shadows the field of the same name; the qualified assignment below
            // is what writes the field.
            val session = fetchSessionResult.getOrElse {
                YLog.log(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.FETCH_SESSION_ERROR))
                return@launch
            }
            // The session is stored before the options are fetched, so it is kept even if a later
            // step of this call fails.
            this@FidoRegisterViewModel.session = session
            val fetchAttestationOptionsResult = runCatching {
                FidoRepository.fetchAttestationOptions(
                    request = AttestationOptionsRequest(
                        session = session,
                        clientId = clientId
                    ),
                    cookies = cookies
                )
            }
            val attestationOptions = fetchAttestationOptionsResult.getOrElse {
                YLog.log(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.FETCH_ATTESTATION_OPTIONS_ERROR))
                return@launch
            }
            // Any status other than CHALLENGE_CREATE_OK fails this step. F_INVALID_COOKIE and
            // F_ANTISM_OVER_LIMIT get their own error codes, and every other status becomes
            // SYSTEM_ERROR.
            if (attestationOptions.status != PassportStatusCode.CHALLENGE_CREATE_OK.raw) {
                if (attestationOptions.status == PassportStatusCode.F_INVALID_COOKIE.raw) {
                    YLog.log(TAG, "invalid cookie")
                    mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.INVALID_COOKIE_ERROR))
                    return@launch
                }
                if (attestationOptions.status == PassportStatusCode.F_ANTISM_OVER_LIMIT.raw) {
                    YLog.log(TAG, "antism over limit")
                    mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.LIMIT_ANTISM_OVER_ERROR))
                    return@launch
                }
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.SYSTEM_ERROR))
                return@launch
            }
            // If the server's options cannot be converted into creation options, the step ends
            // with PARSE_ATTESTATION_OPTIONS_ERROR.
            val passportAttestationOptions = runCatching {
                attestationOptions.toCreationOptions()
            }.getOrElse {
                YLog.log(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.PARSE_ATTESTATION_OPTIONS_ERROR))
                return@launch
            }
            // This is the only path in this method that posts success; the PendingIntent goes to
            // observers, who launch it and later pass its result to register.
            runCatching {
                client.getRegisterPendingIntent(passportAttestationOptions).await()
            }.onSuccess {
                mutablePendingIntentStatus.setSuccess(it)
            }.onFailure {
                YLog.log(TAG, it.message)
                mutablePendingIntentStatus.setFailure(FidoRegisterException(FidoRegisterError.ISSUE_PENDING_INTENT_ERROR))
            }
        }
    }

    /**
     * FIDO バイオメトリクス登録処理を行う。
     *
     * @param clientId ClientId
     * @param cookies 認証Cookie
     * @param resultCode 結果ステータス
     * @param data インテント
     */
    fun register(
        clientId: String,
        cookies: String?,
        resultCode: Int,
        data: Intent?
    ) {
        // The checks run in this order: missing cookies, then cancellation, then missing data.
        // Each check posts its failure and stops.
        viewModelScope.launch {
            mutableRegisterStatus.setLoading()
            if (cookies == null) {
                mutableRegisterStatus.setFailure(FidoRegisterException(FidoRegisterError.NOT_LOGGED_IN_ERROR))
                return@launch
            }
            // Cancellation is checked before data, so a canceled result reports
            // REGISTER_RESULT_CANCELED even when an intent is present.
            if (resultCode == Activity.RESULT_CANCELED) {
                mutableRegisterStatus.setFailure(FidoRegisterException(FidoRegisterError.REGISTER_RESULT_CANCELED))
                return@launch
            }
            if (data == null) {
                mutableRegisterStatus.setFailure(FidoRegisterException(FidoRegisterError.SYSTEM_ERROR))
                return@launch
            }
            val responseType = Fido2ResponseParser.parseResponseType(data)
            when (responseType) {
                AuthenticatorResponseType.RESPONSE -> {
                    // handleSuccessResponse reports its errors by throwing FidoRegisterException,
                    // and onFailure posts the thrown exception as it is, so the specific codes
                    // reach observers.
                    runCatching {
                        handleSuccessResponse(clientId, cookies, data)
                    }.onSuccess {
                        mutableRegisterStatus.setSuccess(it)
                    }.onFailure {
                        mutableRegisterStatus.setFailure(it)
                    }
                }
                AuthenticatorResponseType.ERROR -> {
                    // Only failures built from an error response carry the session stored by
                    // getRegisterPendingIntent.
                    val registerError = toRegisterError(data)
                    mutableRegisterStatus.setFailure(
                        FidoRegisterException(
                            code = registerError,
                            session = session
                        )
                    )
                }
                AuthenticatorResponseType.UNDEFINED -> {
                    mutableRegisterStatus.setFailure(FidoRegisterException(FidoRegisterError.SYSTEM_ERROR))
                }
            }
        }
    }

    /**
     * Maps the authenticator's error response to a FidoRegisterError. If the response cannot be
     * parsed, or its code is not one listed here, the result is SYSTEM_ERROR. For NOT_ALLOWED_ERR
     * and UNKNOWN_ERR, a refused registration maps to REGISTER_CANCEL_ERROR first.
     */
    private fun toRegisterError(
        data: Intent
    ): FidoRegisterError {
        val errorResponse = data.runCatching {
            Fido2ResponseParser.parseErrorResponse(this)
        }.getOrNull() ?: return FidoRegisterError.SYSTEM_ERROR

        return when (errorResponse.errorCode) {
            ErrorCode.NOT_ALLOWED_ERR -> {
                if (errorResponse.isRegistrationRefused()) FidoRegisterError.REGISTER_CANCEL_ERROR
                else FidoRegisterError.REGISTER_NOT_ALLOWED_ERROR
            }
            ErrorCode.CONSTRAINT_ERR -> FidoRegisterError.REGISTER_CONSTRAINT_ERROR
            ErrorCode.TIMEOUT_ERR -> FidoRegisterError.REGISTER_TIMEOUT_ERROR
            ErrorCode.INVALID_STATE_ERR -> FidoRegisterError.REGISTER_INVALID_STATE_ERROR
            ErrorCode.UNKNOWN_ERR -> {
                if (errorResponse.isRegistrationRefused()) FidoRegisterError.REGISTER_CANCEL_ERROR
                else FidoRegisterError.UNKNOWN_ERROR
            }
            else -> FidoRegisterError.SYSTEM_ERROR
        }
    }

    // 登録成功時のインテント情報をパースし、認証サーバに送信する。
    @Throws(FidoRegisterException::class)
    private suspend fun handleSuccessResponse(
        clientId: String,
        cookies: String,
        data: Intent
    ): Uri {
        // Any parse failure becomes SYSTEM_ERROR, and the original exception is not kept.
        val authenticatorAttestationResponse =
            data.runCatching {
                Fido2ResponseParser.parseAttestationResponse(this)
            }.getOrElse {
                throw FidoRegisterException(FidoRegisterError.SYSTEM_ERROR)
            }

        // The credential id is sent as both id and rawId, and the device model is sent as the
        // device name.
        val attestationResultResponse = runCatching {
            FidoRepository.requestAttestationResult(
                request =
                AttestationResultRequest(
                    credential = CredentialInfo(
                        id = authenticatorAttestationResponse.credentialId,
                        rawId = authenticatorAttestationResponse.credentialId,
                        response = CredentialInfoResponse(
                            clientDataJSON = authenticatorAttestationResponse.clientDataJson,
                            attestationObject = authenticatorAttestationResponse.attestationObject
                        )
                    ),
                    deviceName = Build.MODEL,
                    clientId = clientId
                ),
                cookies = cookies
            )
        }.getOrElse {
            // Any exception from the repository call, whatever its cause, is reported as
            // REQUEST_ATTESTATION_RESULT_ERROR.
            throw FidoRegisterException(FidoRegisterError.REQUEST_ATTESTATION_RESULT_ERROR)
        }

        // Only B_BROWSER_REGKEY_OK returns a value: the server's url parsed into a Uri. Every
        // other status throws, and unknown statuses become SYSTEM_ERROR.
        return when (attestationResultResponse.status) {
            PassportStatusCode.B_BROWSER_REGKEY_OK.raw -> {
                Uri.parse(attestationResultResponse.url)
            }
            PassportStatusCode.F_INVALID_COOKIE.raw -> {
                throw FidoRegisterException(FidoRegisterError.INVALID_COOKIE_ERROR)
            }
            PassportStatusCode.B_LIMIT_OVER_REGKEY.raw -> {
                throw FidoRegisterException(FidoRegisterError.LIMIT_OVER_ERROR)
            }
            PassportStatusCode.F_ANTISM_OVER_LIMIT.raw -> {
                throw FidoRegisterException(FidoRegisterError.LIMIT_ANTISM_OVER_ERROR)
            }
            else -> {
                throw FidoRegisterException(FidoRegisterError.SYSTEM_ERROR)
            }
        }
    }
}
