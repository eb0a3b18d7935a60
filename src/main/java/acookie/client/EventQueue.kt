/*
 * Wraps a LinkedBlockingQueue as a first-in, first-out queue of items. offer returns false instead
 * of throwing on a null item, and peek and poll return null when the queue is empty.
 */
package acookie.client

import acookie.Queue2
import acookie.QueueItem
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

class EventQueue: Queue2 {
    private var queue: Queue<QueueItem> = LinkedBlockingQueue()

    override fun peek(): QueueItem? {
        return queue.peek()
    }

    override fun offer(element: QueueItem): Boolean {
        try {
            return queue.offer(element)
        } catch (e: NullPointerException) {
            return false
        }
    }

    override fun poll(): QueueItem? {
        try {
            return queue.poll()
        } catch (e: InterruptedException) {
            return null
        }
    }
}
