/*
 * Wraps a native encoder behind a handle: the companion loads the library, the constructor
 * validates the format and creates the native instance, encode converts ByteBuffer contents, and
 * release frees the handle. Only speex and flac are accepted. encode and release share the
 * instance lock, so a release cannot run in the middle of an encode. finalize calls release when
 * the object is collected.
 */
package jp.co.weltalin.android.yjvoice.audiocodec

import java.nio.ByteBuffer

/**
 * 指定されたオーディオコーデック形式で入力音声データのエンコードを行う
 */
class AudioEncoder(codecName: String = "speex", sampleRate: Int = 16000, channels: Int = 1) {
    companion object {
        // ライブラリのロード
        init {
            try {
                // The error is caught so class initialisation does not fail; any later native call
                // then throws UnsatisfiedLinkError.
                System.loadLibrary("yjvoice-audiocodec-1.0.2")
            }catch (e : UnsatisfiedLinkError){
                e.toString()
            }
        }
    }

    // 内部ハンドル
    private var handle = 0L

    init {
        // 引数のチェック
        if (codecName == "speex") {
            // フォーマットのチェック
            if (sampleRate != 16000 && sampleRate != 8000) {
                throw IllegalArgumentException("sampleRate: $sampleRate")
            }
            if (channels != 1) {
                throw IllegalArgumentException("channels: $channels")
            }
        } else if (codecName == "flac") {
            if (sampleRate != 16000 && sampleRate != 8000) {
                throw IllegalArgumentException("sampleRate: $sampleRate")
            }
            if (channels < 1 || 8 < channels) {
                throw IllegalArgumentException("channels: $channels")
            }
        } else {
            throw IllegalArgumentException("codecName: $codecName")
        }
        // ネイティブ側のインスタンス生成
        val quality = -1
        val compression = -1
        // The samples are always declared as 16-bit; quality and compression are passed as -1.
        handle = AudioEncoder_create(codecName, sampleRate, channels, 16, quality, compression)
        // A zero handle marks failed native creation, so the constructor throws and no object is
        // returned.
        if (handle == 0L) {
            throw RuntimeException("AudioEncoder_create()")
        }
    }

    protected fun finalize() {
        release()
    }

    /**
     * 音声データのエンコードを行う
     */
    @Synchronized
    fun encode(dstData: ByteBuffer, srcData: ByteBuffer) {
        // Native reads src between its position and limit and writes into dst from its position,
        // returning the byte count.
        val size = AudioEncoder_encode(handle, dstData, dstData.position(), dstData.limit(), srcData, srcData.position(), srcData.limit())
        if (size <= 0) {
            throw RuntimeException("AudioEncoder_encode(): return: $size")
        }
        // Positions stay as they were, so the encoded bytes lie between position and the new
        // limit: position 0 with 120 bytes gives limit 120.
        dstData.limit(dstData.position() + size)
    }

    /**
     * リソースの解放を行う
     */
    @Synchronized
    fun release() {
        AudioEncoder_destroy(handle)
        // Zeroing the handle means a later encode or a second release passes 0 to the native side.
        handle = 0
    }

    //-------------------------------------------------------------
    // native
    //-------------------------------------------------------------
    private external fun AudioEncoder_create(codecName: String, sampleRate: Int,
        channels: Int, sampleBit: Int, param1: Int, param2: Int): Long
    private external fun AudioEncoder_destroy(handle: Long): Int
    private external fun AudioEncoder_encode(handle: Long,
        dstData: ByteBuffer, dstPosition: Int, dstLimit: Int,
        srcData: ByteBuffer, srcPosition: Int, srcLimit: Int): Int

}
