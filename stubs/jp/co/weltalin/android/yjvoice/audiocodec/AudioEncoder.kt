// Stands in for the voice SDK's AudioEncoder, whose encoding runs in a native codec library that
// the project does not have: this one writes FLAC (16-bit mono) in plain Kotlin, one frame per call.
package jp.co.weltalin.android.yjvoice.audiocodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioEncoder(codecName: String, private val sampleRate: Int) {
    private var samplesWritten = 0L
    private var released = false

    init {
        require(codecName == "flac") { "codecName: $codecName" }
        require(sampleRate == 8000 || sampleRate == 16000) { "sampleRate: $sampleRate" }
    }

    /**
     * Encodes the 16-bit little-endian samples of srcData (position to limit) into dstData from its
     * position and sets dstData's limit to the end of the output; the first call writes the stream
     * header before the frame. Neither position moves.
     */
    @Synchronized
    fun encode(dstData: ByteBuffer, srcData: ByteBuffer) {
        check(!released) { "released" }
        val src = srcData.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        val samples = IntArray(src.remaining() / 2) { src.short.toInt() }
        val out = ByteArrayOutputStream()
        if (samplesWritten == 0L) {
            out.write(streamHeader())
        }
        if (samples.isNotEmpty()) {
            out.write(frame(samples))
        }
        val bytes = out.toByteArray()
        if (bytes.isEmpty() || bytes.size > dstData.remaining()) {
            throw RuntimeException("AudioEncoder_encode(): return: ${if (bytes.isEmpty()) 0 else -1}")
        }
        dstData.duplicate().put(bytes)
        dstData.limit(dstData.position() + bytes.size)
        samplesWritten += samples.size
    }

    @Synchronized
    fun release() {
        released = true
    }

    /** "fLaC" and a STREAMINFO block: variable block size, unknown length and MD5. */
    private fun streamHeader(): ByteArray = Bits().apply {
        put(0x664C6143, 32)
        put(1, 1); put(0, 7); put(34, 24)
        put(16, 16); put(65535, 16); put(0, 24); put(0, 24)
        put(sampleRate.toLong(), 20); put(0, 3); put(15, 5); put(0, 36)
        repeat(4) { put(0, 32) }
    }.bytes()

    private fun frame(samples: IntArray): ByteArray {
        val bits = Bits()
        bits.put(0x3FFE, 14); bits.put(0, 1); bits.put(1, 1)
        bits.put(7, 4); bits.put(if (sampleRate == 8000) 4 else 5, 4)
        bits.put(0, 4); bits.put(4, 3); bits.put(0, 1)
        utf8(bits, samplesWritten)
        bits.put((samples.size - 1).toLong(), 16)
        bits.put(crc8(bits.bytes()).toLong(), 8)
        subframe(bits, samples)
        val body = bits.bytes()
        return body + byteArrayOf((crc16(body) shr 8).toByte(), crc16(body).toByte())
    }

    /** FIXED order-2 prediction with one Rice partition, or VERBATIM when that is not smaller. */
    private fun subframe(bits: Bits, s: IntArray) {
        val residual = if (s.size > 2) IntArray(s.size - 2) { s[it + 2] - 2 * s[it + 1] + s[it] } else IntArray(0)
        val folded = residual.map { ((it shl 1) xor (it shr 31)).toLong() }
        val mean = if (folded.isEmpty()) 0L else folded.sum() / folded.size
        var k = 0
        while (k < 14 && (1L shl (k + 1)) <= mean) k++
        val riceBits = 32 + 10 + folded.sumOf { (it shr k) + 1 + k }
        if (s.size <= 2 || riceBits >= 16L * s.size) {
            bits.put(0x02, 8)
            s.forEach { bits.put(it.toLong() and 0xFFFF, 16) }
            return
        }
        bits.put(0x14, 8)
        bits.put(s[0].toLong() and 0xFFFF, 16); bits.put(s[1].toLong() and 0xFFFF, 16)
        bits.put(0, 2); bits.put(0, 4); bits.put(k.toLong(), 4)
        folded.forEach { u ->
            repeat((u shr k).toInt()) { bits.put(0, 1) }
            bits.put(1, 1)
            bits.put(u and ((1L shl k) - 1), k)
        }
    }

    private fun utf8(bits: Bits, v: Long) {
        if (v < 0x80) return bits.put(v, 8)
        var n = 1
        while (v >= (1L shl (5 * n + 6))) n++
        bits.put(((0xFF shl (7 - n)) and 0xFF).toLong() or (v shr (6 * n)), 8)
        for (i in n - 1 downTo 0) bits.put(0x80L or ((v shr (6 * i)) and 0x3F), 8)
    }

    private fun crc8(data: ByteArray): Int = data.fold(0) { c, b ->
        var crc = c xor (b.toInt() and 0xFF)
        repeat(8) { crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1 }
        crc and 0xFF
    }

    private fun crc16(data: ByteArray): Int = data.fold(0) { c, b ->
        var crc = c xor ((b.toInt() and 0xFF) shl 8)
        repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x8005 else crc shl 1 }
        crc and 0xFFFF
    }

    /** Big-endian bit writer; bytes() pads the last byte with zeros. */
    private class Bits {
        private val out = ByteArrayOutputStream()
        private var acc = 0L
        private var count = 0

        fun put(value: Long, width: Int) {
            for (i in width - 1 downTo 0) {
                acc = (acc shl 1) or ((value shr i) and 1)
                if (++count == 8) { out.write(acc.toInt()); acc = 0; count = 0 }
            }
        }

        fun put(value: Int, width: Int) = put(value.toLong(), width)

        fun bytes(): ByteArray = out.toByteArray() + if (count > 0) byteArrayOf((acc shl (8 - count)).toByte()) else byteArrayOf()
    }
}
