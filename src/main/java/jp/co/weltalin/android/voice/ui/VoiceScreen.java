package jp.co.weltalin.android.voice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clock.Clock;
import clock.DefaultClock;
import jp.co.weltalin.android.yjvoice2.recognizer.RecognitionResult;
import jp.co.weltalin.android.voice.ui.internal.EffectController;
import jp.co.weltalin.android.voice.ui.internal.NoOpUiListener;
import jp.co.weltalin.android.voice.ui.internal.UiListener;
import jp.co.weltalin.android.voice.ui.internal.UiPreferences;

/**
 * Displays the voice input overlay and routes recognizer and overlay events
 * to the registered callbacks.
 */
public class VoiceScreen {
    @NonNull
    private final Activity activity;

    @NonNull
    private final EffectController effects;

    /**
     * Recognizer callbacks. Each one reaches the overlay through getDialog(), so a callback that
     * arrives before the first show creates the overlay.
     */
    private RecognizerUi recognizerListener = new RecognizerUi() {
        @Override
        public void showListening() {
            effects.onStart();
            effects.onStartFeedback();
            screenCallback.onShow();
            uiListener.onShow();
            // Beating starts only after the sound, the vibration and both listeners have been
            // notified.
            getDialog().startBeating();
        }

        @Override
        public void showError() {
            final VoiceOverlay overlay = getDialog();
            overlay.stopBeating();
            effects.onFailure();
            effects.onFailureFeedback();
            screenCallback.onStart();
            uiListener.onError();
            overlay.onSearchSelected();
        }

        @Override
        public void showReady() {
            getDialog().hideResultViews();
            cancelTimers();
        }

        @Override
        public void showPartialResult(RecognitionResult result) {
            // Partial results only update the overlay text. The result callback is not called
            // until showResult.
            ResultText text = new ResultText(result, getConfig().getNgMaskedMode());
            getDialog().setText2(text.screenText);
        }

        @Override
        public void dismiss() {
            getDialog().stopBeating();
            effects.onCancel();
            effects.onCancelFeedback();
            screenCallback.onHide();
            uiListener.onError();
            getDialog().onSearchStarted();
        }

        @Override
        public void showCanceled() {
            getDialog().stopBeating();
            effects.onFailure();
            effects.onFailureFeedback();
            screenCallback.onStop();
            uiListener.onError();
            getDialog().onHintSelected();
        }

        @Override
        public void showResult(RecognitionResult result) {
            final ResultText text = new ResultText(result, getConfig().getNgMaskedMode());
            // hasText() checks the screen text, so in a masking mode an empty masked text counts
            // as a failure even if the raw text is not empty.
            if (!text.hasText()) {
                // treat empty or dots-only text as failed recognition.
                showError();
                return;
            }

            final VoiceOverlay dialog = getDialog();
            dialog.stopBeating();
            dialog.setText2(text.screenText);
            effects.onSuccess();
            effects.onSuccessFeedback();
            screenCallback.onFinish();
            uiListener.onError();
            // A handler that returns false makes restartListening() stop the overlay and report
            // the failure. A handler that returns true leaves the overlay as it is.
            boolean handled = errorHandler.onFinal(VoiceScreen.this, text.resultText);
            if (!handled) {
                restartListening();
            }
        }

        @Override
        public void hideDialog() {
            cancelTimers();
        }

        @Override
        public void setVolumeLevel(short volumeLevel) {
            getDialog().setAudioLevel(volumeLevel);
        }
    };

    /**
     * Picks the text to display and the text to pass to the callback. With masked "a**" and raw
     * "abc": SCREEN_AND_RESULT gives "a**" for both, SCREEN shows "a**" but reports "abc", and any
     * other mode uses "abc" for both. When there is no masked text, the raw text is used.
     */
    static class ResultText {
        String screenText;
        String resultText;

        ResultText(RecognitionResult result, RecognizerParams.NgMaskedMode mode) {
            final String restText = result.getMaskedText() != null ? result.getMaskedText() : result.getText();
            switch (mode) {
                case SCREEN_AND_RESULT:
                    screenText = restText;
                    resultText = restText;
                    break;
                case SCREEN:
                    resultText = result.getText();
                    screenText = restText;
                    break;
                default:
                    screenText = result.getText();
                    resultText = result.getText();
                    break;
            }
        }

        /**
         * An empty string returns true. hasText() rules out empty text before calling this.
         */
        private boolean isOnlyDots(@NonNull String text) {
            for (char ch : text.toCharArray()) {
                if (ch != '.') {
                    return false;
                }
            }
            return true;
        }

        @VisibleForTesting
        boolean hasText() {
            // "..." and "." count as no text, just like null or "".
            return !TextUtils.isEmpty(screenText) && !isOnlyDots(screenText);
        }
    }

    @NonNull
    private final VoiceConfig config;

    @Nullable
    private VoiceOverlay dialog;

    @NonNull
    private final List<String> examples = new ArrayList<>();

    @NonNull
    private final List<String> hints = new ArrayList<>();

    @NonNull
    private final VoiceRecognizerController recognizer;

    @NonNull
    private static final ResultCallback defaultErrorHandler = new NoOpResultCallback();

    @NonNull
    private ResultCallback errorHandler = defaultErrorHandler;

    @NonNull
    private static final OverlayCallback defaultScreenCallback = new NoOpScreenCallback();

    @NonNull
    private OverlayCallback screenCallback = defaultScreenCallback;

    @NonNull
    private static final ScreenEvents defaultScreenEvents = new NoOpScreenEvents();

    @NonNull
    private ScreenEvents screenEvents = defaultScreenEvents;

    @NonNull
    private static final UiListener defaultUiListener = new NoOpUiListener();

    @NonNull
    private UiListener uiListener = defaultUiListener;

    /**
     * Bound to the main looper, so both timer tasks run on the main thread.
     */
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    private Clock clock = new DefaultClock();

    private void handleFailure() {
        screenEvents.onFailure();
        hideDialog();
    }

    private void openSettings() {
        UiPreferences prefs = new UiPreferences(activity);
        uiListener.onSettingsRequested(prefs);
    }

    /**
     * Reads the field without a null check. release() cancels the timers before it clears the
     * dialog, so this task cannot run after the dialog is gone.
     */
    @NonNull
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dialog.onResultReady();
        }
    };

    /**
     * The hint timer is scheduled only when isPlaySound() is true. The value is checked again here
     * in case the config changed in the meantime.
     */
    @NonNull
    private final Runnable hintTask = new Runnable() {
        @Override
        public void run() {
            if (config.isPlaySound()) {
                dialog.refreshResults();
            }
        }
    };

    @NonNull
    @VisibleForTesting
    VoiceOverlay getDialog() {
        if (dialog != null) {
            return dialog;
        }

        // register the jingle resources before the overlay is created
        effects.loadSoundIds();

        // The overlay takes the example and hint lists as they are now. setExamples() pushes later
        // changes only once the overlay exists.
        dialog = new VoiceOverlay(activity, config);
        dialog.setPrimaryHints(examples);
        dialog.setSecondaryHints(hints);
        dialog.setPendingResult(null);
        // Each overlay event reports to screenEvents first, then asks the error handler. Where a
        // handler returns false, the session is cancelled.
        dialog.setEvents(new VoiceOverlay.OverlayEvents() {
            @Override
            public void onCancel() {
                screenEvents.onCancel();
                stopListening();
            }

            @Override
            public void onStart() {
                screenEvents.onStart();
                boolean handled = errorHandler.onFirst(VoiceScreen.this);
                if (!handled) {
                    cancel();
                }
            }

            @Override
            public void onHint() {
                screenEvents.onHint();
                boolean handled = errorHandler.onError(VoiceScreen.this);
                if (!handled) {
                    cancel();
                }
            }

            @Override
            public void onKeyboard() {
                screenEvents.onKeyboard();
                dialog.refreshResults();
                cancelTimers();
            }

            @Override
            public void onMic() {
                screenEvents.onMic();
                boolean handled = errorHandler.onFirst(VoiceScreen.this);
                if (!handled) {
                    cancel();
                }
            }

            @Override
            public void onClose() {
                screenEvents.onClose();
                // Closing shows the back popup but leaves the recognizer and the timers running.
                dialog.showBackPopup();
                uiListener.onCancel();
            }

            @Override
            public void onItemSelected(@NonNull String text) {
                effects.onSuccessFeedback();
                boolean handled = errorHandler.onPartial(VoiceScreen.this, text);
                if (!handled) {
                    cancel();
                }
            }

            @Override
            public void onSend() {
                screenEvents.onSend();
                // return when recognizer is already listening
                if (recognizer.isRecognizing()) {
                    return;
                }

                recognizer.start();
                // The overlay already exists here, so getDialog() returns the same instance.
                getDialog().resetAndRefresh();
                scheduleTimeouts();
            }
        });
        dialog.setActions(new VoiceOverlay.OverlayActions() {
            @Override
            public void onPrimary() {
                screenEvents.onPrimary();
            }

            @Override
            public void onSecondary() {
                screenEvents.onDismiss();
            }
        });
        dialog.setActionListener(() -> openSettings());

        return dialog;
    }

    /**
     * Creates new instance for VoiceScreen although one instance is sufficient.
     *
     * @param activity current activity screen
     * @param rawAppId client id
     * @param rawAppSecret client secret
     */
    public VoiceScreen(@NonNull Activity activity, @NonNull String rawAppId, @NonNull String rawAppSecret) {
        // Uses a 12000 ms silence limit, which is inside the allowed range of 2000 to 20000 ms.
        this(activity, new RecognizerKeys(rawAppId, rawAppSecret), 12000);
    }

    /**
     * Creates new instance for VoiceScreen although one instance is sufficient
     *
     * @param activity current activity screen
     * @param keys recognizer keys
     * @param silenceMillis maximum silence in milliseconds
     */
    public VoiceScreen(@NonNull Activity activity, @NonNull RecognizerKeys keys, @IntRange(from = 2000, to = 20000) int silenceMillis) {
        this(activity, keys, silenceMillis, new DefaultRecognizerFactory());
    }

    public VoiceScreen(
        @NonNull Activity activity,
        @NonNull RecognizerKeys keys,
        @IntRange(from = 2000, to = 20000) int silenceMillis,
        @NonNull RecognizerFactory recognizerFactory) {

        this.activity = activity;
        // createConfig() reads this.activity, so the activity field must be assigned first.
        config = createConfig(activity);
        config.setMaxSilenceMillis(silenceMillis);
        recognizer = new VoiceRecognizerController(activity, keys, config.getRecognizerConfig(), recognizerListener, recognizerFactory);
        effects = new EffectController(activity, config);
    }

    /**
     * Shows the overlay at its default position.
     * @throws IllegalStateException If the recording permission is not granted, or if examples are not set when hintEnabled setting is yes.
     */
    public void show() throws IllegalStateException {
        startListening((dialog) -> dialog.showWithoutPoint());
    }

    /**
     * Shows the overlay centred on the given view, or at the default position when the view is null or not visible.
     * @param view the anchor view
     * @throws IllegalStateException If the recording permission is not granted, or if examples are not set when hintEnabled setting is yes.
     */
    public void showAt(@Nullable View view) throws IllegalStateException {
        // Returns null when the view is null or has no visible area. In that case the overlay is
        // shown at its default position.
        Point center = getViewCenter(view);
        if (center == null) {
            show();
        }
        else {
            showAtPoint((float)center.x, (float)center.y);
        }
    }

   @Nullable
    private Point getViewCenter(@Nullable View view) {
        if (view == null) {
            return null;
        }

        Rect absViewRect = new Rect();
        view.getGlobalVisibleRect(absViewRect);
        // A zero width or height means nothing of the view is visible on screen.
        if (absViewRect.width() == 0 || absViewRect.height() == 0) {
            return null;
        }

        Rect windowRect = new Rect();
        view.getWindowVisibleDisplayFrame(windowRect);
        // The position is made relative to the visible window frame. A global centre of (540, 900)
        // with a frame top of 75 gives (540, 825).
        return new Point(
                absViewRect.centerX() - windowRect.left,
                absViewRect.centerY() - windowRect.top
        );
    }

    /**
     * Show voice recognition view and move to the specific position.
     * @param x x coordinator in pixels
     * @param y y coordinator in pixels
     * @throws IllegalStateException If the recording permission is not granted, or if examples are not set when hintEnabled setting is yes.
     */
    public void showAtPoint(@Dimension float x, @Dimension float y) throws IllegalStateException {
        startListening((dialog) -> moveDialog(x, y, dialog));
    }

    private static void moveDialog(float x, float y, VoiceOverlay dialog) {
        dialog.showFromPoint(x, y);
    }

    /**
     * Both checks throw before anything is shown. If a session is already recognizing, the call
     * does nothing and the callback is not run. The overlay is shown before the recognizer starts,
     * and the timers are scheduled last.
     */
    private void startListening(@NonNull Consumer<VoiceOverlay> callback) throws IllegalStateException {
        requireRecordPermission();
        checkExamples();
        if (recognizer.isRecognizing()) {
            return;
        }

        callback.accept(getDialog());
        recognizer.start();
        scheduleTimeouts();
    }

    private void requireRecordPermission() {
        if (!hasRecordPermission(activity)) {
            throw new IllegalStateException("Manifest.permission.RECORD_AUDIO must be granted in advance.");
        }
    }

    @VisibleForTesting
    boolean hasRecordPermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @VisibleForTesting
    static void validateExamples(VoiceConfig config, List<String> examples) throws IllegalStateException {
        // Throws only when isPlaySound() is true and no examples are set. Passing an empty
        // collection to setExamples() also triggers this.
        if (config.isPlaySound() && examples.isEmpty()) {
            throw new IllegalStateException("Examples must be set. Call VoiceScreen#setExample() to set examples or turn the hintEnabled settings off by calling VoiceConfig#setHintEnabled() with the argument to false.");
        }
    }

    private void checkExamples() throws IllegalStateException {
        validateExamples(config, examples);
    }

    private void scheduleTimeouts() {
        // Clears any pending timers first, so rescheduling never leaves two copies of a task
        // queued.
        cancelTimers();
        handler.postDelayed(dismissTask, config.getStartDelayMillis());
        if (config.isPlaySound()) {
            handler.postDelayed(hintTask, config.getEndDelayMillis());
        }
    }

    private void cancelTimers() {
        handler.removeCallbacks(dismissTask);
        handler.removeCallbacks(hintTask);
    }

    @NonNull
    @VisibleForTesting
    VoiceConfig createConfig(@NonNull Activity activity) {
        // Reads this.activity rather than the parameter. The constructor assigns the field before
        // calling this method.
        final UiPreferences prefs = new UiPreferences(this.activity);

        VoiceConfig config = new VoiceConfig(activity);
        config.getRecognizerConfig().setLogStoreEnabled(prefs.isLogStoreEnabled());
        return config;
    }

    /**
     * Check whether the dialog is showing.
     * @return {@code true} if the dialog is visible
     */
    public boolean isDialogShowing() {
        // Returns false before the first show and after release().
        return null != dialog && dialog.isShown();
    }

    /**
     * Timers are cancelled before the dialog is cleared. Effects are released only if a dialog was
     * created, which is the only path that loads sound ids. The recognizer is stopped in either
     * case.
     */
    void release() {
        cancelAndHide();
        if (dialog != null) {
            dialog.dismissFromWindow();
            dialog = null;
            effects.release();
        }
        if (recognizer.isRecognizing()) {
            recognizer.stop();
        }
    }

    /**
     * Unlike release(), this keeps the overlay and the loaded sounds for the next session.
     */
    private void stopListening() {
        cancelAndHide();
        if (recognizer.isRecognizing()) {
            recognizer.stop();
        }
    }

    /**
     * Cancels the current session.
     * <p>Performs no-op when the screen is not active.</p>
     */
    public void cancel() {
        if (!isDialogShowing()) {
            return;
        }

        release();
    }

    /**
     * Hides current dialog from the screen and releases the session once it is hidden.
     * <p>Performs no-op when the screen is not active.</p>
     */
    public void hideDialog() {
        if (!isDialogShowing()) {
            return;
        }

        // The listener is set before cancelAndHide() so that release() runs once the overlay
        // finishes hiding, not immediately.
        getDialog().setRevealListener(this::release);

        cancelAndHide();
    }

    /**
     * Stops the overlay and, once it has stopped, reports the failure and hides the dialog.
     * <p>Performs no-op when the screen is not active.</p>
     */
    public void restartListening() {
        if (!isDialogShowing()) {
            return;
        }

        // The listener is set before cancelAndHide() stops the beating, so the failure is reported
        // once the beating stops.
        getDialog().setBeatingListener(() -> handleFailure());

        cancelAndHide();
    }

    /**
     * The dialog is null before the first show. Timers are cleared either way.
     */
    private void cancelAndHide() {
        if (null != dialog) {
            dialog.stopBeating();
        }
        cancelTimers();
    }

    /**
     * Set the text phrases that shown on the recognition view as example.
     * Input more than 1 phrases <b>Required</b>.
     *
     * @param values example phrases list
     * @return {@link VoiceScreen} object to configure
     */
    @NonNull
    public VoiceScreen setExamples(@NonNull @Size(min = 1) Collection<String> values) {
        // Replaces the previous examples rather than adding to them. If the overlay does not exist
        // yet, getDialog() applies this list when it creates it.
        examples.clear();
        examples.addAll(values);

        if (dialog != null) {
            dialog.setPrimaryHints(values);
        }

        return this;
    }

    /**
     * Set the callback to handle first, success, failure and partial request.
     * If the callback method return {@code true}, the screen will keep alive. If return {@code false}, the screen will close automatically.
     * Sets default callback if null is passed.
     *
     * @param callback the callback
     * @return {@link VoiceScreen} object to configure
     */
    @NonNull
    public VoiceScreen setErrorHandler(@Nullable ResultCallback callback) {
        // Passing null restores the shared no-op handler.
        errorHandler = callback == null ? defaultErrorHandler : callback;
        return this;
    }

    /**
     * Returns the config used by this screen.
     *
     * @return the config of this screen
     */
    @NonNull
    public VoiceConfig getConfig() {
        return config;
    }
}
