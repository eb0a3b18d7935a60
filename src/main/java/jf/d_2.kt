/*
 * Declares an empty interface over b_2, which also brings in c_2 and a_2.
 */
package jf

interface d_2 : b_2 {
}
