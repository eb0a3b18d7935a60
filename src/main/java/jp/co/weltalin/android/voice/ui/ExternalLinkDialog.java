package jp.co.weltalin.android.voice.ui;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds one hint row of the voice overlay.
 */
class ExternalLinkDialog {
    @NonNull private final View view;

    ExternalLinkDialog(@NonNull View view) {
        this.view = view;
    }

    @NonNull
    View getView() {
        return view;
    }
}
