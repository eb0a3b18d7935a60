/*
 * Holds a server's FIDO2 registration-options reply, read by kotlinx.serialization, and turns it
 * into the Play services PublicKeyCredentialCreationOptions used to start credential creation.
 * Besides status and errorMessage, every option field is nullable, and toCreationOptions
 * dereferences each with !!, so it throws NullPointerException unless all of them are present.
 */
package jp.co.weltalin.yconnect.sso.fido.response

import android.util.Base64
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import kotlinx.serialization.Serializable
import serializer.AttestationConveyancePreferenceSerializer

/**
 * Null defaults let a reply carrying only status and errorMessage still deserialize; attestation
 * goes through its own serializer because the Play services enum is not serializable.
 */
@Serializable
data class AttestationOptionsResponse(
    val status: String,
    val errorMessage: String,
    val rp: Rp? = null,
    val user: User? = null,
    val challenge: String? = null,
    val pubKeyCredParams: List<PubKeyCredParam>? = null,
    val timeout: Double? = null,
    val excludeCredentials: List<ExcludeCredential>? = null,
    val authenticatorSelection: AuthenticatorSelection? = null,
    @Serializable(with = AttestationConveyancePreferenceSerializer::class)
    val attestation: AttestationConveyancePreference? = null
) {

    fun toCreationOptions(): PublicKeyCredentialCreationOptions {
        val publicKeyCredentialParameterList: MutableList<PublicKeyCredentialParameters> =
            mutableListOf()
        // Each entry's type and alg are copied as they arrive, in server order.
        pubKeyCredParams!!.forEach {
            publicKeyCredentialParameterList.add(
                PublicKeyCredentialParameters(
                    it.type, it.alg
                )
            )
        }

        // The id is turned into bytes with toByteArray, its UTF-8 encoding rather than a decoding
        // of it; the icon is left empty.
        val publicKeyCredentialUserEntity = PublicKeyCredentialUserEntity(
            user!!.id.toByteArray(),
            user.name,
            "",
            user.displayName
        )

        val excludeCredentialsList: MutableList<PublicKeyCredentialDescriptor> = mutableListOf()
        excludeCredentials!!.forEach {
            // Credential ids arrive as Base64url with no padding; a malformed id makes
            // Base64.decode throw IllegalArgumentException.
            excludeCredentialsList.add(
                PublicKeyCredentialDescriptor(
                    it.type,
                    Base64.decode(it.id, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP),
                    it.transports
                )
            )
        }

        // Only the attachment is taken from authenticatorSelection; any other selection settings
        // are dropped.
        val authenticatorSelectionCriteria = AuthenticatorSelectionCriteria.Builder()
            .setAttachment(authenticatorSelection!!.authenticatorAttachment)
            .build()

        // A timeout of 60000.0 becomes 60.0 seconds; the challenge, like the user id, is passed as
        // raw UTF-8 string bytes.
        val publicKeyCredentialCreationOptions =
            PublicKeyCredentialCreationOptions.Builder().setRp(
                PublicKeyCredentialRpEntity(rp!!.id, rp.name, null)
            ).setUser(publicKeyCredentialUserEntity)
                .setChallenge(challenge!!.toByteArray())
                .setParameters(publicKeyCredentialParameterList)
                // timeout is given in milliseconds
                .setTimeoutSeconds(timeout!! / 1000)
                .setExcludeList(excludeCredentialsList)
                .setAuthenticatorSelection(authenticatorSelectionCriteria)
                .setAttestationConveyancePreference(attestation)
                .build()
        return publicKeyCredentialCreationOptions
    }

}
