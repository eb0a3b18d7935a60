/*
 * Declares a singleton object that has no members and no behaviour.
 */
package app.comment2

object EmptyFactory {
}
