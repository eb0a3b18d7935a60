/*
 * Holds the server's assertion options reply and converts it into FIDO2 request options. Only
 * status and errorMessage are required, but toRequestOptions needs all four optional fields to be
 * set.
 */
package jp.co.weltalin.yconnect.sso.fido.response

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import jp.co.weltalin.yconnect.sso.fido.Fido2ResponseParser
import kotlinx.serialization.Serializable

@Serializable
data class AssertionOptionsResponse(
    val status: String,
    val errorMessage: String,
    val challenge: String? = null,
    val timeout: Double? = null,
    val rpId: String? = null,
    val allowCredentials: List<AllowCredential>? = null
) {
    /**
     * Returns false for both a null list and an empty list.
     */
    fun hasAllowCredentials() = allowCredentials?.isNotEmpty() ?: false
    /**
     * timeout is divided by 1000, so 60000 becomes 60.0 seconds. The challenge string's own bytes
     * are used as they are, with no Base64 decoding.
     */
    fun toRequestOptions() = PublicKeyCredentialRequestOptions.Builder()
        .setChallenge(this.challenge!!.toByteArray())
        .setTimeoutSeconds(this.timeout!! / 1000)
        .setRpId(this.rpId!!)
        .setAllowList(this.allowCredentials!!.map {
            // Credential ids are Base64URL-decoded to raw bytes. type and transports pass through
            // unchanged.
            PublicKeyCredentialDescriptor(it.type, Fido2ResponseParser.decodeBase64(it.id), it.transports)
        })
        .build()
}
