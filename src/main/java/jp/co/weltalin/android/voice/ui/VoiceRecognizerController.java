/*
 * Drives one SDK VoiceRecognizer for the voice UI and turns its callbacks into RecognizerUi calls.
 * The factory builds the recognizer lazily on the first start, stop or isRecognizing call, and it
 * is reused after that. start copies the RecognizerConfig onto the SDK config every time, so
 * changes made to that same config object take effect on the next start. Lifecycle callbacks are
 * posted to the main thread. Result, error, completion, partial-result and volume callbacks call
 * the UI directly on whichever thread the SDK uses.
 */
package jp.co.weltalin.android.voice.ui;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.yjvoice2.recognizer.LifecycleListener;
import jp.co.weltalin.android.yjvoice2.recognizer.RecognitionResult;
import jp.co.weltalin.android.yjvoice2.recognizer.RecognizerException;
import jp.co.weltalin.android.yjvoice2.recognizer.RecognizerListener;
import jp.co.weltalin.android.yjvoice2.recognizer.VoiceRecognizer;

public class VoiceRecognizerController {

    /**
     * Null until getRecognizer first builds it, and reused after that.
     */
    @Nullable
    private VoiceRecognizer recognizer;
    @NonNull
    private final Context context;
    @NonNull
    private RecognizerKeys recognizerKeys;
    @NonNull
    private final RecognizerConfig config;
    @NonNull
    private final RecognizerUi ui;
    @NonNull
    private final RecognizerFactory factory;

    /**
     * 音声認識マネージャークラス
     *
     * @param context   : Context
     * @param keys      : 音声認識APIに必要なクライアントID＆クライアントキーが入ったオブジェクト
     * @param config    : 音声認識APIの各種設定項目
     * @param ui        : 音声認識UIのインターフェース
     * @param factory   : 音声認識エンジン生成ファクトリー
     */
    VoiceRecognizerController(@NonNull Context context, @NonNull RecognizerKeys keys,
                              @NonNull RecognizerConfig config, @NonNull RecognizerUi ui,
                              @NonNull RecognizerFactory factory) {
        this.context = context;
        this.recognizerKeys = keys;
        this.config = config;
        this.ui = ui;
        this.factory = factory;
    }

    /**
     * Sets each value on the object that rec.getConfig() returns. Continuous mode is on only for
     * Mode.CONTINUOUS. NG masking is on for any mode except NONE, so NONE gives false. Filter and
     * domain are dereferenced here, so they must be non-null.
     */
    private void applyConfig(@NonNull VoiceRecognizer rec, @NonNull RecognizerConfig config) {
        jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizerConfig yjvoConfig = rec.getConfig();
        yjvoConfig.setMaxSilenceMillis(config.getMaxSilenceMillis());
        yjvoConfig.setTextNormalizer(config.getFilter().toYjvoValue());
        yjvoConfig.setDomain(config.getDomain().toYjvoValue());
        yjvoConfig.setPunctuationEnabled(config.isPunctuationEnabled());
        yjvoConfig.setContinuousEnabled(config.getMode() == RecognizerParams.Mode.CONTINUOUS);
        yjvoConfig.setPartialResultsEnabled(config.isPartialResultsEnabled());
        yjvoConfig.setNgMaskEnabled(config.getNgMaskedMode() != RecognizerParams.NgMaskedMode.NONE);
        yjvoConfig.setCustomWords(config.getCustomWords());
        yjvoConfig.setLogStoreEnabled(config.isLogStoreEnabled());
    }

    /**
     * Registers four listeners on the new recognizer. Result, error and completion each hide the
     * dialog first, then show the result, the error or the canceled state; completion is shown as
     * canceled.
     */
    @NonNull
    private VoiceRecognizer buildRecognizer(Context context, RecognizerKeys keys, RecognizerConfig config, RecognizerUi ui) {
        VoiceRecognizer rec = factory.create(context, keys, config);
        rec.setRecognizerListener(new RecognizerListener() {
            @Override
            public void onResult(RecognitionResult recognizerResult) {
                ui.hideDialog();
                ui.showResult(recognizerResult);
            }

            @Override
            public void onError(RecognizerException error) {
                ui.hideDialog();
                ui.showError();
            }

            @Override
            public void onComplete() {
                ui.hideDialog();
                ui.showCanceled();
            }
        });
        rec.setPartialResultListener(ui::showPartialResult);
        rec.setLifecycleListener(new LifecycleListener() {
            @Override
            public void onStart() {
                // Posting to the main looper runs the UI change later on the UI thread, after this
                // callback returns.
                runOnMainThread(() -> showListening(ui));
            }

            @Override
            public void onStop() {
                runOnMainThread(() -> hideDialog(ui));
            }

            // No UI change happens on release.
            @Override
            public void onRelease() {
            }

            @Override
            public void onPrepare() {
                runOnMainThread(() -> showReady(ui));
            }

            private void hideDialog(RecognizerUi ui) {
                ui.hideDialog();
            }

            private void showReady(RecognizerUi ui) {
                ui.showReady();
            }

            private void showListening(RecognizerUi ui) {
                ui.showListening();
            }
        });
        rec.setVolumeListener(volume -> onVolumeChanged(volume));
        return rec;
    }

    /**
     * Built on first use from the constructor's context, keys, config and UI. Every later call
     * gets the same instance with the same listeners.
     */
    @NonNull
    private VoiceRecognizer getRecognizer() {
        if (recognizer == null) {
            recognizer = buildRecognizer(context, recognizerKeys, config, ui);
        }
        
        return recognizer;
    }

    /**
     * 音声認識を終了する
     */
    public void stop() {
        // Creates the recognizer if none exists yet, stops it, then dismisses the UI.
        getRecognizer().stop();
        ui.dismiss();
    }

    /**
     * 音声認識を開始する
     */
    public void start() {
        // The config is applied before start() so the settings are in place when it runs.
        applyConfig(getRecognizer(), config);
        getRecognizer().start();
    }

    private void onVolumeChanged(double volume) {
        // The narrowing cast truncates toward zero, so 12.9 becomes 12. Values outside the short
        // range wrap, so 40000.0 becomes -25536.
        ui.setVolumeLevel((short) volume);
    }

    private void runOnMainThread(Runnable runnable) {
        // A new Handler on the context's main looper is created for each call. post queues the
        // Runnable instead of running it inline, even when already on the main thread.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * @return 実際に録音が始まっているか
     */
    public boolean isRecognizing() {
        // Also builds the recognizer if needed. Asking before any start therefore reports the
        // state of a fresh instance.
        return getRecognizer().isRecognizing();
    }
}
