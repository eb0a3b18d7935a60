package jp.co.weltalin.android.voice.ui;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.yjvoice2.recognizer.RecognizerException;
import jp.co.weltalin.android.yjvoice2.recognizer.e_2;
import jp.co.weltalin.android.yjvoice2.recognizer.f_2;
import jp.co.weltalin.android.yjvoice2.recognizer.g_2;
import jp.co.weltalin.android.yjvoice2.recognizer.i_2;

/**
 * Holds at most one recognizer. getRecognizer creates it on first use, which includes stop() or
 * isRecognizing() called before any start().
 */
public class VoiceRecognizerController {

    @Nullable
    private i_2 recognizer;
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
     * Copies every setting on each call, so changes to config between runs take effect on the next
     * start(). Mode passes true only for CONTINUOUS. Any NgMaskedMode other than NONE passes true.
     */
    private void applyConfig(@NonNull i_2 rec, @NonNull RecognizerConfig config) {
        xc.b_2 yjvoConfig = rec.h();
        yjvoConfig.t(config.getMaxSilenceMillis());
        yjvoConfig.s(config.getFilter().toYjvoValue());
        yjvoConfig.r(config.getDomain().toYjvoValue());
        yjvoConfig.o(config.isPunctuationEnabled());
        yjvoConfig.n(config.getMode() == RecognizerParams$Mode.CONTINUOUS);
        yjvoConfig.p(config.isPartialResultsEnabled());
        yjvoConfig.q(config.getNgMaskedMode() != RecognizerParams$NgMaskedMode.NONE);
        yjvoConfig.u(config.getCustomWords());
    }

    @NonNull
    private i_2 buildRecognizer(Context context, RecognizerKeys keys, RecognizerConfig config, RecognizerUi ui) {
        i_2 rec = factory.create(context, keys, config);
        // These callbacks call ui directly without runOnMainThread, so they run on whichever
        // thread invokes them.
        rec.n(new f_2() {
            @Override
            public void a(e_2 recognizerResult) {
                ui.hideDialog();
                ui.showResult(recognizerResult);
            }

            @Override
            public void b(RecognizerException error) {
                ui.hideDialog();
                ui.showError();
            }

            @Override
            public void g() {
                ui.hideDialog();
                ui.showCanceled();
            }
        });
        rec.l(ui::showPartialResult);
        rec.m(new g_2() {
            @Override
            public void a() {
                runOnMainThread(() -> showListening(ui));
            }

            @Override
            public void b() {
                runOnMainThread(() -> hideDialog(ui));
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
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
        rec.o(volume -> onVolumeChanged(volume));
        return rec;
    }

    @NonNull
    private i_2 getRecognizer() {
        if (recognizer == null) {
            recognizer = buildRecognizer(context, recognizerKeys, config, ui);
        }
        
        return recognizer;
    }

    /**
     * 音声認識を終了する
     */
    public void stop() {
        getRecognizer().c();
        ui.dismiss();
    }

    /**
     * 音声認識を開始する
     */
    public void start() {
        // The config is applied before p() so the settings are in place when it runs.
        applyConfig(getRecognizer(), config);
        getRecognizer().p();
    }

    /**
     * The cast drops the fraction, so a volume of 3.9 becomes 3.
     */
    private void onVolumeChanged(double volume) {
        ui.setVolumeLevel((short) volume);
    }

    /**
     * Creates a new Handler on the main looper for each call. The runnable runs later, after the
     * current callback returns, even when already on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * @return 実際に録音が始まっているか
     */
    public boolean isRecognizing() {
        return getRecognizer().k();
    }
}
