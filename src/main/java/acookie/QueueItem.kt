package acookie

import android.content.Context

/**
 * One queued cookie request: [type] is the request type sent to the server, [priority] decides
 * whether a new request may run while another is in flight.
 */
data class QueueItem(val context: Context, val type: Int, val priority: Int)
