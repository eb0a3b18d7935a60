/*
 * Pairs a request id with a Coil view target as a RequestMarker handle.
 */
package request

import java.util.UUID

internal class TargetRequestKey(private val requestId: UUID, private val target: coil.target.ViewTarget<*>) : RequestMarker {

}
