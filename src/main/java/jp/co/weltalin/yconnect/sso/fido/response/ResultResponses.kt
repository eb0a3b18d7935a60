package jp.co.weltalin.yconnect.sso.fido.response

import kotlinx.serialization.Serializable

/** Answer of the passport assertion-result call: a status code and, on success, the URL to continue at. */
@Serializable
data class AssertionResultResponse(val status: String, val errorMessage: String? = null, val url: String? = null)

/** Answer of the passport attestation-result call: a status code and, on success, the URL to continue at. */
@Serializable
data class AttestationResultResponse(val status: String, val errorMessage: String? = null, val url: String? = null)
