/*
 * Declares a memberless interface whose only supertype is the marker a_2.
 */
package jf

interface c_2 : a_2 {
}
