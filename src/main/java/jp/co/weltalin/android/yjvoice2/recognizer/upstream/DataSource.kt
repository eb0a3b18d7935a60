package jp.co.weltalin.android.yjvoice2.recognizer.upstream

import java.nio.ByteBuffer

/**
 * A source of raw PCM audio for recognition.
 */
interface DataSource {
    /**
     * Reads up to dest.remaining() bytes into dest; returns the count read, or -1 at the end.
     */
    fun read(dest: ByteBuffer): Int
}
