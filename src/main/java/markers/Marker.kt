/*
 * Empty interface with no members, usable only as a type tag.
 */
package markers

interface Marker
