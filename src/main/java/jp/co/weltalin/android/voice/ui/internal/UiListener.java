/*
 * Callbacks for overlay show, error, cancel and settings-request notifications.
 */
package jp.co.weltalin.android.voice.ui.internal;

import androidx.annotation.NonNull;

public interface UiListener {
    void onShow();
    void onError();
    void onCancel();
    void onSettingsRequested(@NonNull UiPreferences preferences);
}
