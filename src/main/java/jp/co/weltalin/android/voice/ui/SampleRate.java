/*
 * Pairs each supported sample rate in hertz with the matching SDK SampleRate value. It also maps a
 * hertz value back to its constant.
 */
package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

public enum SampleRate {
    SAMPLERATE_8000(8000, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate.SampleRate8000),
    SAMPLERATE_16000(16000, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate.SampleRate16000);

    public final int nativeValue;
    public final jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate yjvoValue;

    SampleRate(int nativeValue, jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate yjvoValue) {
        this.nativeValue = nativeValue;
        this.yjvoValue = yjvoValue;
    }

    /**
     * Matches the exact hertz value and falls back to 16000 for anything else. For example,
     * of(8000) gives SAMPLERATE_8000, while of(44100) or of(0) gives SAMPLERATE_16000.
     */
    @NonNull
    public static SampleRate of(int value) {
        SampleRate[] allSampleRate = SampleRate.values();
        for (SampleRate sampleRate : allSampleRate) {
            if (value == sampleRate.nativeValue) {
                return sampleRate;
            }
        }

        return SAMPLERATE_16000;
    }
}
