package jp.co.weltalin.android.voice.ui;

/**
 * Where NG words come out masked: nowhere, on the screen only, or on the screen and in the result
 * passed to the callback.
 */
public enum RecognizerParams$NgMaskedMode {
    NONE,
    SCREEN,
    SCREEN_AND_RESULT
}
