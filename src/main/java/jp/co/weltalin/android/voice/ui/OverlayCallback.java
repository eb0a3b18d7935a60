/*
 * Declares five no-argument callbacks for overlay show, hide, start, stop and finish.
 */
package jp.co.weltalin.android.voice.ui;

public interface OverlayCallback {
    void onShow();
    void onHide();
    void onStart();
    void onStop();
    void onFinish();
}
