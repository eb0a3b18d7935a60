/*
 * Serializable pieces of the server's FIDO options, kept as plain strings to match the JSON.
 * Computed properties convert them to Google Play services FIDO types each time they are read.
 */
package jp.co.weltalin.yconnect.sso.fido.response

import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.api.common.Attachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A credential the server accepts for an assertion; transports are WebAuthn names ("usb", "internal"). */
@Serializable
data class AllowCredential(
    val type: String,
    val id: String,
    @SerialName("transports") val transportNames: List<String>? = null
) {
    /**
     * Computed on each access rather than stored, so it is not part of the serialized form. It is
     * null when the JSON had no transports; otherwise each name is mapped in order.
     */
    val transports: List<Transport>? get() = transportNames?.map { Transport.fromString(it) }
}

/** A credential already registered, which the authenticator must not register again. */
@Serializable
data class ExcludeCredential(
    val type: String,
    val id: String,
    @SerialName("transports") val transportNames: List<String>? = null
) {
    /**
     * Same mapping as for allowed credentials, also recomputed on every read.
     */
    val transports: List<Transport>? get() = transportNames?.map { Transport.fromString(it) }
}

@Serializable
data class Rp(val id: String, val name: String)

@Serializable
data class User(val id: String, val name: String, val displayName: String)

@Serializable
data class PubKeyCredParam(val type: String, val alg: Int)

@Serializable
data class AuthenticatorSelection(@SerialName("authenticatorAttachment") val attachmentName: String? = null) {
    /**
     * Null when the server named no attachment; otherwise Attachment.fromString maps the name on
     * every read.
     */
    val authenticatorAttachment: Attachment? get() = attachmentName?.let { Attachment.fromString(it) }
}
