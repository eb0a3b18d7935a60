package jp.co.weltalin.android.voice.ui;

import jp.co.weltalin.android.yjvoice2.recognizer.e_2;

/**
 * Result callbacks call these directly, while ready, listening and hide from state callbacks are
 * posted to the main thread.
 */
interface RecognizerUi {
    void showPartialResult(e_2 result);

    void showReady();

    void showListening();

    void hideDialog();

    void showResult(e_2 result);

    void dismiss();

    void showError();

    void setVolumeLevel(short volume);

    void showCanceled();
}
