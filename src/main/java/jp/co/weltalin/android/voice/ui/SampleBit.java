/*
 * Pairs each supported sample bit depth with an integer code and the matching SDK SampleBit value.
 * It also maps an integer code back to its constant.
 */
package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

public enum SampleBit {
    REC_8BIT(1, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit.SampleBit8),
    REC_16BIT(2, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit.SampleBit16);

    public final int nativeValue;
    public final jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit yjvoValue;

    SampleBit(int nativeValue, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit yjvoValue) {
        this.nativeValue = nativeValue;
        this.yjvoValue = yjvoValue;
    }

    /**
     * Does a linear search on nativeValue, and any unknown code falls back to 16-bit. For example,
     * of(1) gives REC_8BIT, while of(0) or of(3) gives REC_16BIT.
     */
    @NonNull
    public static SampleBit of(int value) {
        SampleBit[] allSampleBit = SampleBit.values();
        for (SampleBit sampleBit : allSampleBit) {
            if (sampleBit.nativeValue == value) {
                return sampleBit;
            }
        }

        return REC_16BIT;
    }
}
