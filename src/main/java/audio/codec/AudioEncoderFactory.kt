/*
 * Builds FrameEncoders for one Codec from a sample rate, sample bit and frame size, and reports
 * which codec that is.
 */
package audio.codec

import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

internal interface AudioEncoderFactory {

    val codec: Codec

    fun createEncoder(sampleRate: SampleRate, sampleBit: SampleBit, frameSize: Int): FrameEncoder
}
