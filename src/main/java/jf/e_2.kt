/*
 * Extends the top-level a_2; the nested a_2 shadows that name, so the full name is written.
 */
package jf

interface e_2 : jf.a_2 {
    interface a_2 : jf.a_2
}
