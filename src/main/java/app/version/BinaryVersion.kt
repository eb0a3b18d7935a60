/*
 * Holds a version as integer components and can read one from a binary stream. Compatibility with
 * CURRENT uses the rule defined in VersionBase.
 */
package app.version

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import versioning.VersionBase

class BinaryVersion(vararg numbers: Int) : VersionBase(*numbers) {

    fun isCompatibleWithCurrent() = isCompatibleWith(CURRENT)

    companion object {
        /**
         * Reads a component count followed by that many version components.
         */
        @Throws(IOException::class)
        fun readVersion(stream: InputStream): BinaryVersion {
            val dataStream = DataInputStream(stream)
            // The first int is the count. A count of zero or less makes an empty range, so no
            // further ints are read and the version has no components.
            val components = (1..dataStream.readInt()).map {
                dataStream.readInt()
            }.toIntArray()
            return BinaryVersion(*components)
        }

        @JvmField
        val EMPTY = BinaryVersion()


        @JvmField
        val CURRENT = BinaryVersion(1, 0, 7)
    }
}
