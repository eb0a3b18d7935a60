/*
 * Declares storage for one visibility flag: save writes it, isVisible reads it.
 */
package app.notification

interface VisibilityRepository {
    fun save(isVisible: Boolean)

    fun isVisible(): Boolean
}
