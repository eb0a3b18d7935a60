package acookie

import java.util.concurrent.atomic.AtomicBoolean

/** A switch that is off until [setEnabled] turns it on; safe to read from any thread. */
open class EnabledFlag {
    private val enabled = AtomicBoolean(false)

    fun isEnabled(): Boolean = enabled.get()

    fun setEnabled(value: Boolean) {
        enabled.set(value)
    }
}

/** Whether the library runs in debug mode (test server, log output). */
class IsDebugProvider : EnabledFlag()

/** Whether a debug build skips the login-authenticated lookup. */
class DisabledLoginAuthProvider : EnabledFlag()
