/*
 * Wraps a no-argument action as a Task. runOnce runs the action and returns -1.
 */
package app.tasks

internal class InvokeOnceTask(
        private val mAction: () -> Unit,
        private val label: String,
        private val repeatable: Boolean,
        name: String?,
        debug: Boolean
) : Task(name, debug) {

    override fun runOnce(): Long = mAction().let { -1L }
}
