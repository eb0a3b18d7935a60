/*
 * Keeps one Context in memory, replaced on each set. get returns null until the first set.
 */
package acookie.client

import acookie.ContextStore
import android.content.Context

class ContextHolder : ContextStore {
    private var storedContext: Context? = null

    override fun getContext(): Context? {
        return storedContext
    }

    override fun setContext(context: Context) {
        storedContext = context
    }
}
