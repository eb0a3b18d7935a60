/*
 * Defines a runnable action; HierarchyAction checks that it received a hierarchy id before
 * initializing AppUtil with the application context.
 */
package app.logging

import androidx.compose.runtime.internal.StabilityInferred
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.tools.NewsLog

interface Action {
    fun execute()

    @StabilityInferred(parameters = 0)
    class HierarchyAction(private val hierarchyId: String?) : Action {
        override fun execute() {
            val hierarchyIdArgs = hierarchyId
            // A null or empty id only logs an info message and returns, so AppUtil is left
            // uninitialized.
            if (hierarchyIdArgs.isNullOrEmpty()) {
                NewsLog.logInfo(
                    HierarchyAction::class.simpleName,
                    "execute param invalid"
                )
                return
            }
            AppUtil.initialize(AppContextHolder.get())
        }
    }
}
