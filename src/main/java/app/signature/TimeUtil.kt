package app.signature

/** Clock of the login timestamps: the current time in seconds since the epoch (as ID token iat/auth_time). */
object TimeUtil {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis() / 1000
}
