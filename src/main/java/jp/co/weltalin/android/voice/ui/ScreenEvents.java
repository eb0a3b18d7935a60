package jp.co.weltalin.android.voice.ui;

/**
 * Events of the voice screen for the host app: the overlay's buttons and BACK, its attach and
 * removal (onPrimary, onDismiss) and a session that ended without a result (onFailure).
 */
public interface ScreenEvents {
    void onStart();
    void onCancel();
    void onHint();
    void onKeyboard();
    void onMic();
    void onClose();
    void onSend();
    void onPrimary();
    void onDismiss();
    void onFailure();
}
