package acookie

import java.util.concurrent.atomic.AtomicBoolean

/** Whether a cookie request is being worked on right now. */
class RequestingFlag {
    private val busy = AtomicBoolean(false)

    fun isBusy(): Boolean = busy.get()

    fun setBusy(value: Boolean) {
        busy.set(value)
    }
}
