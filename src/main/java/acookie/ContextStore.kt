package acookie

import android.content.Context

/** Keeps the context the cookie library works with. */
interface ContextStore {
    fun getContext(): Context?
    fun setContext(context: Context)
}
