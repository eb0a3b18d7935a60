package request

/**
 * Marker for a handle bound to an image request.
 */
interface RequestMarker {
}
