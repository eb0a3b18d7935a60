package acookie.client

import acookie.LoginObserver
import acookie.TokenProvider
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Finds login changes by comparing the login's access token on every resume with the one seen last:
 * a token appearing is a login, a token going away a logout, and a different token (a renewed
 * login) a change of the login's rights. The first check only records the state.
 */
class TokenLoginObserver(
    private val context: Context,
    private val tokenProvider: TokenProvider
) : LoginObserver {
    private var onLogin: (() -> Unit)? = null
    private var onLogout: (() -> Unit)? = null
    private var onEntitlements: (() -> Unit)? = null

    private val lock = Any()
    private var checked = false
    private var lastToken: String? = null

    override fun register(
        loginObserver: () -> Unit,
        logoutObserver: () -> Unit,
        entitlementsObserver: () -> Unit
    ) {
        onLogin = loginObserver
        onLogout = logoutObserver
        onEntitlements = entitlementsObserver
    }

    override fun onResume() {
        // The token is read through reflection into the login library, which may touch storage, so
        // it is read off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val token = tokenProvider.getAccessToken(context)?.takeIf { it.isNotEmpty() }
            val change: (() -> Unit)? = synchronized(lock) {
                val previous = lastToken
                val first = !checked
                checked = true
                lastToken = token
                when {
                    first || previous == token -> null
                    previous == null -> onLogin
                    token == null -> onLogout
                    else -> onEntitlements
                }
            }
            change?.invoke()
        }
    }
}
