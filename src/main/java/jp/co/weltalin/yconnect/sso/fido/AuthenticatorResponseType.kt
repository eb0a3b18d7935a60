package jp.co.weltalin.yconnect.sso.fido

/** What the FIDO2 activity result carries: a response, an error, or neither. */
enum class AuthenticatorResponseType { RESPONSE, ERROR, UNDEFINED }

/** An assertion from the authenticator, every binary field base64url-encoded. */
data class AssertionResult(
    val credentialId: String,
    val signature: String,
    val authenticatorData: String,
    val clientDataJson: String,
    val userHandle: String? = null
)

/** An attestation from the authenticator, every binary field base64url-encoded. */
data class AttestationResult(
    val credentialId: String,
    val clientDataJson: String,
    val attestationObject: String
)
