/*
 * Contract for recording a name lookup with its file path, position, scope name and scope kind.
 * isEnabled lets callers skip recording, and NoOpLookupTracker reports false and ignores every
 * record.
 */
package app.lookup

import kotlin.reflect.jvm.internal.impl.incremental.components.Position
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind

interface LookupTracker {

    fun record(
        filePath: String,
        position: Position,
        scopeFqName: String,
        scopeKind: ScopeKind,
        name: String
    )

    val isEnabled: Boolean

    object NoOpLookupTracker : LookupTracker {

        override val isEnabled: Boolean
            get() = false

        override fun record(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) {
        }
    }
}
