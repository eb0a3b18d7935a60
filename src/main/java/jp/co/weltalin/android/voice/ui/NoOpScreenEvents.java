/*
 * Each of the ten ScreenEvents methods is overridden with an empty body, so every call returns at
 * once, keeps no state and has no effect.
 */
package jp.co.weltalin.android.voice.ui;

/**
 * Default ScreenEvents of VoiceScreen: ignores every event.
 */
class NoOpScreenEvents implements ScreenEvents {
    @Override public void onStart() { }
    @Override public void onCancel() { }
    @Override public void onHint() { }
    @Override public void onKeyboard() { }
    @Override public void onMic() { }
    @Override public void onClose() { }
    @Override public void onSend() { }
    @Override public void onPrimary() { }
    @Override public void onDismiss() { }
    @Override public void onFailure() { }
}
