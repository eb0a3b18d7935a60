/*
 * Provides a ResultCallback whose four handlers ignore the screen and text they receive and each
 * return false, so it can serve as a default when no result handling is wanted.
 */
package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

public class NoOpResultCallback implements ResultCallback {
    @Override
    public boolean onFirst(@NonNull VoiceScreen screen) {
        return false;
    }

    @Override
    public boolean onPartial(@NonNull VoiceScreen screen, @NonNull String result) {
        return false;
    }

    @Override
    public boolean onFinal(@NonNull VoiceScreen screen, @NonNull String result) {
        return false;
    }

    @Override
    public boolean onError(@NonNull VoiceScreen screen) {
        return false;
    }
}
