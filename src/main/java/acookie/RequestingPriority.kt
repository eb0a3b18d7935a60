package acookie

import java.util.concurrent.atomic.AtomicInteger

/** Priority of the request in flight; -1 while none is. */
class RequestingPriority {
    private val priority = AtomicInteger(-1)

    fun current(): Int = priority.get()

    fun setCurrent(value: Int) {
        priority.set(value)
    }
}
