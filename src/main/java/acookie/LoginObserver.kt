package acookie

/**
 * Tells the cookie library about changes of the user's login. [onResume] is called whenever an
 * activity comes to the front; the registered callbacks run when it finds that the user logged in,
 * logged out, or that the login's token changed (for example after a renewal of its rights).
 */
interface LoginObserver {
    fun register(
        loginObserver: () -> Unit,
        logoutObserver: () -> Unit,
        entitlementsObserver: () -> Unit
    )

    fun onResume()
}
