/*
 * Declares an empty interface over b_2, with the same ancestry as d_2.
 */
package jf

interface f_2 : b_2 {
}
