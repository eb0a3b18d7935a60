package jp.co.weltalin.yconnect.sso.fido.request

import kotlinx.serialization.Serializable

/** Body of the passport attestation-options call: the login session to register a FIDO key for. */
@Serializable
data class AttestationOptionsRequest(val session: String, val clientId: String)

/** Body of the passport attestation-result call: the new credential and the device it lives on. */
@Serializable
data class AttestationResultRequest(val credential: CredentialInfo, val deviceName: String, val clientId: String)

@Serializable
data class CredentialInfo(val id: String, val rawId: String, val response: CredentialInfoResponse)

@Serializable
data class CredentialInfoResponse(val clientDataJSON: String, val attestationObject: String)
