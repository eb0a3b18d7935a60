/*
 * Display callbacks that VoiceRecognizerController invokes as recognition moves through preparing,
 * listening, partial and final results, errors and cancellation, plus volume updates.
 */
package jp.co.weltalin.android.voice.ui;

import jp.co.weltalin.android.yjvoice2.recognizer.RecognitionResult;

interface RecognizerUi {
    void showPartialResult(RecognitionResult result);

    void showReady();

    void showListening();

    void hideDialog();

    void showResult(RecognitionResult result);

    void dismiss();

    void showError();

    void setVolumeLevel(short volume);

    void showCanceled();
}
