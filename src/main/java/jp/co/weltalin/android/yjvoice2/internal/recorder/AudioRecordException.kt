package jp.co.weltalin.android.yjvoice2.internal.recorder

/**
 * AudioRecord could not be initialized or a read failed; code is the AudioRecord state or error code.
 */
class AudioRecordException(val code: Int) : Exception("AudioRecord error: $code")
