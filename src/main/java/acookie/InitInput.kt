package acookie

import android.content.Context

/**
 * What the cookie library is started with: the context (an Application, so that the lifecycle
 * hooks can be registered), whether debug output is on, and whether a debug build should skip the
 * login-authenticated lookup.
 */
class InitInput(
    val context: Context,
    val isDebug: Boolean,
    val isDisabledLoginAuth: Boolean
)
