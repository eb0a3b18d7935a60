/*
 * Provides one method that always throws NullPointerException when called.
 */
package app.placeholder

internal class UnsupportedStub {
    fun unsupported() {
        throw NullPointerException()
    }
}
