package acookie

import java.util.concurrent.TimeUnit

/** Expiry used when the server gave none: one day from now, in seconds since the epoch. */
object ExpiryCalculator {
    private val DEFAULT_LIFETIME_SECONDS = TimeUnit.DAYS.toSeconds(1)

    fun calculate(): Long = System.currentTimeMillis() / 1000 + DEFAULT_LIFETIME_SECONDS
}
