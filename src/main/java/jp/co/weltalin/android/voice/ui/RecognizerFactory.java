/*
 * Lets callers decide how a VoiceRecognizer is built from a context, RecognizerKeys and a
 * RecognizerConfig, all passed non-null.
 */
package jp.co.weltalin.android.voice.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.VoiceRecognizer;

public interface RecognizerFactory {
    VoiceRecognizer create(
            @NonNull Context context,
            @NonNull RecognizerKeys keys,
            @NonNull RecognizerConfig config);
}
