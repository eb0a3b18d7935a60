package foundation.codec.gzip

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

object GzipCodec {
    /**
     * Decompress [data] (GZIP format) and decode using [charsetName].
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decompressToString(
        data: ByteArray,
        charsetName: String,
    ): String {
        // An unknown or malformed charset name throws an unchecked exception before any data is
        // read.
        val charset: Charset = Charset.forName(charsetName)
        val inputStream = GZIPInputStream(ByteArrayInputStream(data))
        // Closing the reader also closes the GZIP stream, and corrupt or truncated input surfaces
        // as an IOException from readText().
        return InputStreamReader(inputStream, charset).buffered().use { it.readText() }
    }

    /**
     * Decompress [data] (GZIP format), decoding it with the default charset,
     * and return the result as UTF-8 [ByteArray].
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decompressToBytes(data: ByteArray): ByteArray =
        decompressToString(data, java.nio.charset.Charset.defaultCharset().displayName())
            .toByteArray(Charsets.UTF_8)
}
