/*
 * Declares b_2 with no members; it inherits c_2 and, through that, a_2.
 */
package jf

interface b_2 : c_2 {
}
