/*
 * Computes the root mean square of 16-bit samples read as shorts from the buffer's position in its
 * byte order. For example, samples 3 and -4 give sqrt(12.5) ≈ 3.54, and an empty buffer gives 0.
 */
package voice.recorder

import java.nio.ByteBuffer
import kotlin.math.pow
import kotlin.math.sqrt

object RmsCalculator {
    fun computeRms(buffer: ByteBuffer): Double {
        val shortBuffer = buffer.asShortBuffer()
        if (shortBuffer.limit() == 0) {
            return 0.0
        }
        var total = 0.0
        for (i in 0 until shortBuffer.limit()) {
            total += shortBuffer.get(i).toDouble().pow(2)
        }
        return sqrt(total / shortBuffer.limit())
    }

}
