/*
 * Declares an empty marker class with no members or behavior.
 */
package app.placeholder

class PlaceholderMarker
