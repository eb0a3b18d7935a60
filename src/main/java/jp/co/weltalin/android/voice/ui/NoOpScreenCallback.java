package jp.co.weltalin.android.voice.ui;

/**
 * Default OverlayCallback of VoiceScreen: ignores every step.
 */
class NoOpScreenCallback implements OverlayCallback {
    @Override public void onShow() { }
    @Override public void onHide() { }
    @Override public void onStart() { }
    @Override public void onStop() { }
    @Override public void onFinish() { }
}
