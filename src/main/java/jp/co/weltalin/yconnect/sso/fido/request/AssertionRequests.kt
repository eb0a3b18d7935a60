package jp.co.weltalin.yconnect.sso.fido.request

import kotlinx.serialization.Serializable

/** Body of the passport assertion-options call: the login session to sign in with a FIDO key. */
@Serializable
data class AssertionOptionsRequest(val session: String, val clientId: String)

/** Body of the passport assertion-result call: the signed assertion the authenticator gave. */
@Serializable
data class AssertionResultRequest(val clientId: String, val assertionInfo: AssertionInfo)

@Serializable
data class AssertionInfo(val rawId: String, val response: AssertionInfoResponse)

@Serializable
data class AssertionInfoResponse(
    val signature: String,
    val authenticatorData: String,
    val clientDataJSON: String,
    val userHandle: String?
)
