package app.logging

/**
 * Carries only an item's list position for tracking; it does nothing on click.
 */
class NoOpClickCallback(private val position: Int) {
    fun position(): Int = position
}
