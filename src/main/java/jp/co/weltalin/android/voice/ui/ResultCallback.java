/*
 * Declares handlers for recognition progress on a VoiceScreen: the first event, partial and final
 * text, and errors, each returning a boolean.
 */
package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

public interface ResultCallback {
    boolean onFirst(@NonNull VoiceScreen screen);
    boolean onPartial(@NonNull VoiceScreen screen, @NonNull String result);
    boolean onFinal(@NonNull VoiceScreen screen, @NonNull String result);
    boolean onError(@NonNull VoiceScreen screen);
}
