/*
 * Lets kotlinx.serialization carry an AttestationConveyancePreference as a bare string: serialize
 * writes toString and deserialize parses with fromString, so values round-trip only while toString
 * yields the name fromString accepts.
 */
package serializer

import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Reads and writes an attestation conveyance preference as its WebAuthn name ("none", "direct", ...). */
object AttestationConveyancePreferenceSerializer : KSerializer<AttestationConveyancePreference> {
    /**
     * STRING kind makes JSON and similar formats write a plain string, not an object.
     */
    override val descriptor = PrimitiveSerialDescriptor("AttestationConveyancePreference", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AttestationConveyancePreference) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): AttestationConveyancePreference =
        AttestationConveyancePreference.fromString(decoder.decodeString())
}
