/*
 * Declares reading and saving one visibility flag; DefaultVisibilitySetting backs it with a
 * repository.
 */
package app.notification

interface VisibilitySetting {
    fun save(isVisible: Boolean)

    fun isVisible(): Boolean
}
