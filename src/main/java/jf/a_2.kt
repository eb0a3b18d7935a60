package jf

/**
 * Marker interface.
 */
interface a_2 {
}
