package acookie

/** Queue of pending cookie requests, handled in the order they were added. */
interface Queue2 {
    fun peek(): QueueItem?
    fun offer(element: QueueItem): Boolean
    fun poll(): QueueItem?
}
