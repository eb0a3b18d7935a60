/*
 * Turns the result Intent of the platform FIDO2 flow into plain values: parseResponseType reports
 * which extra is present, then the matching parse method deserializes that extra's bytes into a
 * library response object. Binary fields of successful assertion and attestation responses are
 * re-encoded as URL-safe, unpadded, single-line Base64 strings, and decodeBase64 reverses that
 * encoding. Call parseResponseType first, because the attestation and error parsers throw if their
 * extra is missing.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse

object Fido2ResponseParser {

    /**
     * The success extra is checked before the error extra, so an Intent carrying both counts as
     * RESPONSE, and one carrying neither gives UNDEFINED.
     */
    fun parseResponseType(data: Intent): AuthenticatorResponseType {
        return when {
            data.hasExtra("FIDO2_RESPONSE_EXTRA") ->
                AuthenticatorResponseType.RESPONSE
            data.hasExtra("FIDO2_ERROR_EXTRA") ->
                AuthenticatorResponseType.ERROR
            else -> AuthenticatorResponseType.UNDEFINED
        }
    }

    fun parseAssertionResponse(data: Intent): AssertionResult {
        val authenticatorAssertionResponse = AuthenticatorAssertionResponse
            .deserializeFromBytes(data.getByteArrayExtra("FIDO2_RESPONSE_EXTRA"))

        // Each field uses the same flags as decodeBase64, so strings round-trip; for example,
        // bytes 0xFB 0xFF encode to "-_8", not "+/8=".
        val credentialId = encodeBase64(authenticatorAssertionResponse.keyHandle)
        val signature = encodeBase64(authenticatorAssertionResponse.signature)
        val authenticatorData = encodeBase64(authenticatorAssertionResponse.authenticatorData)
        val clientDataJson = encodeBase64(authenticatorAssertionResponse.clientDataJSON)

        // userHandle can be null, so it stays null instead of being encoded.
        return AssertionResult(
            credentialId = credentialId,
            signature = signature,
            authenticatorData = authenticatorData,
            clientDataJson = clientDataJson,
            userHandle = authenticatorAssertionResponse.userHandle?.let { encodeBase64(it) }
        )
    }

    fun parseAttestationResponse(data: Intent): AttestationResult {
        // The !! turns a missing response extra into a NullPointerException before deserialization
        // runs.
        val authenticatorAttestationResponse = AuthenticatorAttestationResponse
            .deserializeFromBytes(data.getByteArrayExtra("FIDO2_RESPONSE_EXTRA")!!)

        val credentialId = encodeBase64(authenticatorAttestationResponse.keyHandle)
        val clientDataJson = encodeBase64(authenticatorAttestationResponse.clientDataJSON)
        val attestationObject = encodeBase64(authenticatorAttestationResponse.attestationObject)

        return AttestationResult(
            credentialId = credentialId,
            clientDataJson = clientDataJson,
            attestationObject = attestationObject
        )
    }

    /**
     * Returns the deserialized library object without pulling any fields out of it.
     */
    fun parseErrorResponse(data: Intent): AuthenticatorErrorResponse {
        return AuthenticatorErrorResponse
            .deserializeFromBytes(data.getByteArrayExtra("FIDO2_ERROR_EXTRA")!!)
    }

    /**
     * Takes URL-safe Base64 with no line breaks and no '=' padding, matching what encodeBase64
     * writes.
     */
    fun decodeBase64(string: String): ByteArray {
        return Base64.decode(
            string,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
    }

    fun encodeBase64(byteArray: ByteArray): String {
        return Base64.encodeToString(
            byteArray,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
    }

    fun getFido2ApiClient2(context: Context): com.google.android.gms.fido.fido2.Fido2ApiClient =
        com.google.android.gms.fido.Fido.getFido2ApiClient(context)
}
