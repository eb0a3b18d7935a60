/*
 * Each of the four overridden methods has an empty body. onSettingsRequested receives the
 * preferences but neither reads nor keeps them.
 */
package jp.co.weltalin.android.voice.ui.internal;

import androidx.annotation.NonNull;

/**
 * Default UiListener of VoiceScreen: ignores every call.
 */
public class NoOpUiListener implements UiListener {
    @Override public void onShow() { }
    @Override public void onError() { }
    @Override public void onCancel() { }
    @Override public void onSettingsRequested(@NonNull UiPreferences preferences) { }
}
