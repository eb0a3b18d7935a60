/*
 * Builds a voice-input overlay, adds it to the activity's window through WindowManager and removes
 * it again, locking screen orientation while it is shown and restoring the earlier request
 * afterwards. VoiceConfig supplies the colours, hint texts, visibility rules and how many
 * suggestion rows are inflated up front. Clicks and the back key go to an OverlayEvents listener,
 * and show and dismiss notify OverlayActions. A caller constructs it, sets listeners and hint
 * lists, calls showFromPoint or showWithoutPoint, drives the state methods as recognition
 * proceeds, then calls dismissFromWindow. Audio levels are curved and clamped into the beating
 * view's amplitude.
 */
package jp.co.weltalin.android.voice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.math.MathUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import jp.co.weltalin.android.voice.ui.internal.view.BeatingView;
import jp.co.weltalin.android.voice.ui.internal.view.RevealAnimationLayout;
import app.placeholder.PlaceholderMarker;
import app.placeholder.UnsupportedStub;
import util.OrientationLock;
import ext.DrawableUtil;
import util.ViewUtils;
import widget.AnimationListener;
import widget.BackPopup;
import widget.MainPlayerView;

class VoiceOverlay {

    /**
     * Runs after the back popup has been dismissed.
     */
    interface VoidAction {
        void run();
    }

    /**
     * Null object used whenever no OverlayEvents listener is set, so the click and key handlers
     * can call events without null checks.
     */
    private static final OverlayEvents EMPTY_EVENTS = new OverlayEvents() {
        @Override
        public void onCancel() {
            // No-op
        }

        @Override
        public void onStart() {
            // No-op
        }

        @Override
        public void onHint() {
            // No-op
        }

        @Override
        public void onKeyboard() {
            // No-op
        }

        @Override
        public void onMic() {
            // No-op
        }

        @Override
        public void onClose() {
            // No-op
        }

        @Override
        public void onItemSelected(@NonNull String value) {
            // No-op
        }

        @Override
        public void onSend() {
            // No-op
        }

    };


    /**
     * Null object for OverlayActions, letting show and dismiss notify actions unconditionally.
     */
    private static final OverlayActions EMPTY_ACTIONS = new OverlayActions() {
        @Override
        public void onPrimary() {
            // No-op
        }

        @Override
        public void onSecondary() {
            // No-op
        }
    };


    /**
     * Default that runs after the back popup closes when setActionListener receives null.
     */
    private static final VoidAction NO_OP_ACTION = VoiceOverlay::noOp;


    @NonNull private final Activity activity;
    @NonNull private final BeatingView beatingView;
    @NonNull private final ImageView closeIcon;
    @NonNull private final LinearLayout hintContainer;
    @Nullable private final HorizontalScrollView hintScrollView;
    @NonNull private final TextView hintTextView;
    @NonNull private final ImageView keyboardIcon;
    @NonNull private final ImageView micIcon;
    /**
     * Vertical start offset in pixels that slideIn applies before animating each view back to
     * translationY 0.
     */
    private final float revealOffset;
    @NonNull private final RevealAnimationLayout revealLayout;
    @Nullable private final ScrollView resultScrollView;
    @NonNull private final LinearLayout resultContainer;
    @NonNull private final View panelView;
    @NonNull private final ImageView sendIcon;
    @NonNull private final TextView statusText;
    @NonNull private final ImageView backIcon;
    @NonNull private final ViewGroup overlayView;
    @NonNull private final WindowManager windowManager;
    /**
     * Animates the mic icon through start and stop calls, and is used only when config enables
     * animation.
     */
    @NonNull private final MainPlayerView viewPulser;

    /**
     * Holders are inflated once in the constructor, one per possible suggestion row, and their
     * views join resultContainer only inside refreshResults.
     */
    @NonNull private final List<ResultItemHolder> resultItems = new ArrayList<>();
    /**
     * Rows are inflated once from config.getVolumeLevel(), and they join hintContainer only inside
     * refreshResults.
     */
    @NonNull private final List<ExternalLinkDialog> hintItems = new ArrayList<>();

    /**
     * Orientation that was requested before show locked it; dismiss writes it back.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Source texts for the suggestion rows. updateItemTexts works on copies, so picking never
     * empties these lists.
     */
    @NonNull private final List<String> primaryHints = new ArrayList<>();
    @NonNull private final List<String> secondaryHints = new ArrayList<>();

    /**
     * Non-null only while the popup is attached to overlayView; the back key closes it before
     * doing anything else.
     */
    @Nullable private BackPopup backPopup;
    @NonNull private final Random random = new Random();
    @NonNull private VoiceConfig config;
    @Nullable private UnsupportedStub pendingResult = null;

    @NonNull
    private OverlayEvents events = EMPTY_EVENTS;
    @NonNull
    private OverlayActions actions = EMPTY_ACTIONS;
    @NonNull
    private VoidAction actionListener = NO_OP_ACTION;



    /**
     * Inflates and wires every view but does not attach the overlay, because show adds it to the
     * window. The number of row holders is fixed here from the config values read at construction.
     */
    VoiceOverlay(@NonNull Activity activity, @NonNull VoiceConfig config) {
        this.activity = activity;
        this.config = config;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Passing decorView as the parent lets the inflater build layout params for the root,
        // while attachToRoot false keeps the view detached.
        overlayView = (ViewGroup) layoutInflater.inflate(R.layout.voice_overlay,
                decorView, false);

        revealLayout = overlayView.findViewById(R.id.o);
        hintTextView = overlayView.findViewById(R.id.n);
        beatingView = overlayView.findViewById(R.id.a);
        hintScrollView = overlayView.findViewById(R.id.u);
        resultScrollView = overlayView.findViewById(R.id.j);
        resultContainer = overlayView.findViewById(R.id.t);
        hintContainer = overlayView.findViewById(R.id.h);

        panelView = overlayView.findViewById(R.id.r);
        micIcon = overlayView.findViewById(R.id.s);
        closeIcon = overlayView.findViewById(R.id.k);
        keyboardIcon = overlayView.findViewById(R.id.c);
        sendIcon = overlayView.findViewById(R.id.q);
        statusText = overlayView.findViewById(R.id.m);
        backIcon = overlayView.findViewById(R.id.b);

        // Each click handler below forwards to one OverlayEvents method, so go by the handler
        // bodies: for example, keyboardIcon reaches events.onKeyboard through onCloseClick and
        // closeIcon reaches events.onHint through onBackClick.
        beatingView.setOnClickListener(this::onKeyboardClick);

        panelView.setOnClickListener(this::onPanelClick);

        keyboardIcon.setOnClickListener(this::onCloseClick);

        sendIcon.setOnClickListener(this::onSendClick);

        closeIcon.setOnClickListener(this::onBackClick);

        // Holders must exist before applyTheme runs in show, since it themes every result row.
        addResultItems();
        addHintItems();

        Resources resources = activity.getResources();
        revealOffset = resources.getDimension(R.dimen.a);
        windowManager = activity.getWindowManager();
        viewPulser = new MainPlayerView(activity);

        // Taking focus lets the key listener receive the back key while the overlay is up.
        overlayView.setFocusableInTouchMode(true);
        overlayView.requestFocus();
        overlayView.setOnKeyListener(this::onKeyEvent);
        backIcon.setOnClickListener(this::onMicClick);
    }

    /**
     * True when the hint is anything other than the config's cancel text or when the field holds
     * text. refreshIfInput and refreshResults use it to decide whether to reset the field.
     */
    private boolean hasInputText() {
        return !TextUtils.equals(
                hintTextView.getHint(),
                config.resolveCancelText(activity))
                || !TextUtils.isEmpty(hintTextView.getText());
    }

    private boolean onKeyEvent(View view, int i, KeyEvent event) {
        // Acts only when back is released. An open popup is closed first; otherwise events.onStart
        // fires and the listener is removed, so repeated presses fire nothing until show registers
        // it again.
        if (i == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if (backPopup != null) {
                dismissBackPopup();
            } else {
                events.onStart();
                overlayView.setOnKeyListener(null);
            }
        }
        // Returning true consumes every key event that reaches the overlay, not only back.
        return true;
    }

    private static void noOp() {
        // No-op
    }

    /**
     * Returns a random entry and removes it, so later calls on the same list give different texts;
     * a single remaining entry is returned without removal. The list must be non-empty because
     * nextInt(0) throws, and updateItemTexts keeps its calls within the list sizes.
     */
    @NonNull
    private String pickHint(List<String> candidates) {
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        return candidates.remove(random.nextInt(candidates.size()));
    }

    /**
     * Does nothing if the overlay is not attached, so repeated calls notify actions.onSecondary
     * only once per show.
     */
    private void dismiss() {
        if (!isShown()) {
            return;
        }

        windowManager.removeViewImmediate(overlayView);

        activity.setRequestedOrientation(savedOrientation);

        actions.onSecondary();
    }

    /**
     * Puts every widget back into the idle layout: title hint, empty text, beating view visible,
     * panel, icons and status hidden, and all rows hidden though still attached.
     */
    private void resetViews() {
        config.applyTitleHint(hintTextView);
        hintTextView.setText("");
        beatingView.reset();
        beatingView.setVisibility(View.VISIBLE);
        panelView.setVisibility(View.INVISIBLE);
        closeIcon.setVisibility(View.INVISIBLE);
        // This only ever shows the keyboard icon; without auto-start its current visibility is
        // left as it is.
        if (config.isAutoStart()) {
            keyboardIcon.setVisibility(View.VISIBLE);
        }
        sendIcon.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);

        for (ResultItemHolder item : resultItems) {
            item.getRoot().setVisibility(View.INVISIBLE);
        }

        for (ExternalLinkDialog item : hintItems) {
            item.getView().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Creates config.getMaxRetries() plus config.getLayoutMode() holders, enough for both hint
     * kinds at their caps; for example, 3 and 2 give five rows.
     */
    private void addResultItems() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        int numResultItems = config.getMaxRetries() + config.getLayoutMode();
        for (int i = 0; i < numResultItems; i++) {
            View view = layoutInflater.inflate(
                    R.layout.voice_result_item,
                    resultContainer,
                    false);
            ResultItemHolder holder = new ResultItemHolder(view);
            // The click reads the holder's text at click time, so it reports whatever
            // updateItemTexts last wrote.
            view.setOnClickListener(view1 -> onItemClick(holder, view1));
            resultItems.add(holder);
        }
    }

    private void addHintItems() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        for (int i = 0, n = config.getVolumeLevel(); i < n; i++) {
            View view = layoutInflater.inflate(
                    R.layout.voice_hint_item,
                    hintContainer,
                    false);
            ExternalLinkDialog item = new ExternalLinkDialog(view);
            hintItems.add(item);
        }
    }

    /**
     * Switches to the listening layout: rows are hidden, the field is cleared and slid in again,
     * and then showVoiceState shows the panel, icons and status.
     */
    private void showSearchState() {
        hideResultIcons();
        hideHintIcons();
        hintTextView.setText("");
        slideInDefault(hintTextView);
        showVoiceState();
        if (config.isAnimateEnabled()) {
            viewPulser.start(micIcon);
            viewPulser.stop(micIcon);
        }
    }

    private void refreshIfInput() {
        if (hasInputText()) {
            refreshResults();
        }
    }

    /**
     * Fills the row texts, then reveals the first visibleResultCount rows with slide-ins staggered
     * 100 ms apart. The first row also waits 100 ms because the delay grows before each call, and
     * rows beyond that count stay invisible.
     */
    private void animateResultItems() {
        updateItemTexts();
        int visibleCount = visibleResultCount();
        long startDelay = 0;
        for (int i = 0; i < visibleCount; i++) {
            ResultItemHolder holder = resultItems.get(i);
            View view = holder.getRoot();
            view.setVisibility(View.VISIBLE);
            startDelay += 100;
            slideIn(view, startDelay);
        }
    }

    private void animateHintItems() {
        UnsupportedStub unsupportedStub = pendingResult;
        if (unsupportedStub == null) {
            return;
        }

        unsupportedStub.unsupported();
        onPendingResult(pendingResult);

        long startDelay = 0;
        int counter = config.getVolumeLevel();
        for (int i = 0; i < counter; i++) {
            ExternalLinkDialog item = hintItems.get(i);
            View view = item.getView();
            view.setVisibility(View.VISIBLE);
            startDelay += 100;
            slideIn(view, startDelay);
        }
    }

    /**
     * The guard keeps the overlay from being added twice. Order matters: orientation is saved
     * before OrientationLock changes it, and theming happens after attaching but before
     * actions.onPrimary.
     */
    private void show() {
        if (isShown()) {
            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying into a fresh LayoutParams means the window receives its own object rather than
        // the config's params.
        params.copyFrom(config.getWindowParams());
        windowManager.addView(overlayView, params);
        overlayView.setOnKeyListener(this::onKeyEvent);

        // Read before locking; otherwise dismiss would restore the locked value.
        savedOrientation = activity.getRequestedOrientation();
        OrientationLock.lock(activity);

        applyTheme();

        actions.onPrimary();

    }

    /**
     * Pushes config colours, text size and gravity into every view, including each row. The panel
     * and row backgrounds must be GradientDrawable, or the casts throw ClassCastException.
     */
    private void applyTheme() {
        beatingView.setConfig(config);

        overlayView.setBackgroundColor(config.getButtonColor());

        DrawableUtil.tint(micIcon.getDrawable(), config.getBackgroundColorValue());

        DrawableUtil.tint(backIcon.getDrawable(), config.getHighlightColor());

        DrawableUtil.tint(closeIcon.getDrawable(), config.getHighlightColor());

        DrawableUtil.tint(sendIcon.getDrawable(), config.getHighlightColor());

        DrawableUtil.tint(keyboardIcon.getDrawable(), config.getHighlightColor());

        hintTextView.setHintTextColor(config.getLabelColor());
        hintTextView.setTextColor(config.getPressedColor());
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getDimAmount());
        hintTextView.setGravity(config.getGravity());

        statusText.setTextColor(config.getAccentColor());

        GradientDrawable panelBackground = (GradientDrawable) panelView.getBackground();
        panelBackground.setColor(config.getIconColor());

        for (ResultItemHolder item : resultItems) {
            GradientDrawable border = (GradientDrawable) item.getRoot().getBackground();
            border.setColor(config.getBorderColor());
            item.getTextView().setTextColor(config.getRippleColor());
            item.getIcon().setColorFilter(config.getDividerColor());
        }
    }

    /**
     * Moves from the idle beating view to the panel. Muted mode swaps the keyboard icon for the
     * send icon, otherwise auto-start shows the keyboard icon, and the status text always fades
     * in.
     */
    private void showVoiceState() {
        beatingView.setVisibility(View.INVISIBLE);
        panelView.setVisibility(View.VISIBLE);
        if (config.isShowCloseButton()) {
            closeIcon.setVisibility(View.VISIBLE);
        }
        if (config.isMuted()) {
            keyboardIcon.setVisibility(View.INVISIBLE);
            sendIcon.setVisibility(View.VISIBLE);
        } else if (config.isAutoStart()) {
            keyboardIcon.setVisibility(View.VISIBLE);
        }
        statusText.setVisibility(View.VISIBLE);
        fadeIn(statusText);
    }

    /**
     * Bounded by the same two caps that sized resultItems, so indexing resultItems with this count
     * stays in range.
     */
    private int visibleResultCount() {
        return visibleHintCount() + visibleHintTextCount();
    }

    private void fadeIn(@NonNull View view) {
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(300)
                .start();
    }

    /**
     * Acts only when a legacy Animation is attached; property animations started through
     * view.animate() are not returned by getAnimation and so are not seen by this check.
     */
    private void clearViewAnimation(@NonNull View textHint) {
        if (textHint.getAnimation() == null) {
            return;
        }
        textHint.clearAnimation();
        textHint.setTranslationY(0);
        textHint.setAlpha(1F);
    }

    private void hideResultIcons() {
        keyboardIcon.setVisibility(View.INVISIBLE);
        for (ResultItemHolder item : resultItems) {
            item.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    private void hideHintIcons() {
        for (ExternalLinkDialog item : hintItems) {
            item.getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets position and alpha first, so the view starts hidden even if an earlier animation was
     * part-way through, then animates over 300 ms after startDelay.
     */
    private void slideIn(@NonNull View view, long startDelay) {
        view.setTranslationY(revealOffset);
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .translationY(0)
                .setDuration(300)
                .setStartDelay(startDelay)
                .start();
    }

    /**
     * Converting from pixels to pixels leaves the number unchanged, so the popup gets the panel's
     * elevation and sits at the same height.
     */
    private BackPopup createBackPopup(@NonNull Context context, @NonNull final VoiceConfig config) {
        final BackPopup backPopup = new BackPopup(context, config);
        backPopup.setOnBackButtonClickListener(this::onBackPopupBack);
        Resources resources = context.getResources();
        float elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                panelView.getElevation(),
                resources.getDisplayMetrics());
        backPopup.setElevation(elevation);
        return backPopup;
    }

    /**
     * Copies the popup's punctuation choice into the recognizer config before removing the popup,
     * clears the field so the back key no longer routes here, and runs actionListener last.
     */
    private void dismissBackPopup() {
        if ( backPopup != null ) {
            config.getRecognizerConfig().setPunctuationEnabled(backPopup.isPunctuationEnabled());
            overlayView.removeView(backPopup);
            backPopup = null;
            actionListener.run();
        }
    }


    //region Callbacks

    private void onBackPopupBack(BackPopup backPopup) {
        dismissBackPopup();
    }

    private void onMicClick(View v) {
        events.onMic();
    }

    private void onKeyboardClick(View v) {
        events.onCancel();
    }

    private void onPanelClick(View v) {
        events.onSend();
    }

    private void onCloseClick(View v) {
        events.onKeyboard();
    }

    private void onSendClick(View v) {
        events.onClose();
    }

    private void onBackClick(View v) {
        events.onHint();
    }

    private void onItemClick(ResultItemHolder holder, View v) {
        events.onItemSelected(holder.getText());
    }

    //endregion Callbacks


    private int visibleHintCount() {
        // Number of primary rows shown, capped by getMaxRetries(): a cap of 3 with 5 hints gives
        // 3, and with 2 hints gives 2.
        return Math.min(config.getMaxRetries(), primaryHints.size());
    }

    private void slideInDefault(@NonNull View hintTextView) {
        long startDelay = 0;
        slideIn(hintTextView, startDelay);
    }

    private int visibleHintTextCount() {
        // Number of secondary rows shown, capped by getLayoutMode().
        return Math.min(config.getLayoutMode(), secondaryHints.size());
    }

    /**
     * Rows below hintCount get primary texts with icon R.drawable.b, and the rest get secondary
     * texts with R.drawable.a. Example: caps 3 and 2 with one primary and four secondary hints
     * give row 0 the primary hint and rows 1 and 2 two different random secondary hints.
     */
    private void updateItemTexts() {
        int hintCount = visibleHintCount();
        int itemsCount = visibleResultCount();
        // Copies are made so pickHint can remove entries without touching the stored hints, which
        // are reused on the next refresh.
        List<String> availablePrimary = new ArrayList<>(primaryHints);
        List<String> availableSecondary = new ArrayList<>(secondaryHints);
        for (int i = 0; i < itemsCount; i++) {
            ResultItemHolder item = resultItems.get(i);
            if (i < hintCount) {
                item.getIcon().setImageResource(R.drawable.b);
                item.getTextView().setText(pickHint(availablePrimary));
            } else {
                item.getIcon().setImageResource(R.drawable.a);
                item.getTextView().setText(pickHint(availableSecondary));
            }
        }
    }


    //region Classes

    private static class ResultItemHolder {

        @NonNull final View root;
        @NonNull final ImageView icon;
        @NonNull final TextView text;

        ResultItemHolder(@NonNull View root) {
            this.root = root;
            icon = root.findViewById(R.id.f);
            text = root.findViewById(R.id.v);
        }

        @NonNull
        ImageView getIcon() {
            return icon;
        }

        @NonNull
        View getRoot() {
            return root;
        }

        @NonNull
        String getText() {
            return text.getText().toString();
        }

        @NonNull
        TextView getTextView() {
            return text;
        }
    }

    //endregion Classes


    boolean isShown() {
        // Attachment to a window is the shown state, and show and dismiss use it as their guard.
        return overlayView.getParent() != null;
    }

    /**
     * Returns the widgets to idle and slides the field in with no delay, without changing window
     * attachment.
     */
    void resetAndRefresh() {
        resetViews();
        slideInDefault(hintTextView);
    }

    // Boosts low input levels so quiet speech still moves the animation.
    private float curveLevel(float level) {
        float curve = 0.7F;
        return (float) Math.pow(level, curve);
    }

    @WorkerThread
    void setAudioLevel(short level) {
        // A positive short maps to between 0 and about 3.28. For example, 1000 gives 0.1, curved
        // to about 0.2, while 20000 gives 2, curved to about 1.62 and clamped to 1.
        float amplitude = level / 10000F;
        float curved = curveLevel(amplitude);
        float clamped = MathUtils.clamp(curved, 0F, 1F);
        beatingView.setAmplitude(clamped);
    }

    void setActions(@Nullable OverlayActions actions) {
        // Null restores the no-op default, so events, actions and actionListener are never null.
        this.actions = actions == null ? EMPTY_ACTIONS : actions;
    }

    void setEvents(@Nullable OverlayEvents events) {
        this.events = events == null ? EMPTY_EVENTS : events;
    }

    void setActionListener(@Nullable VoidAction listener) {
        this.actionListener = listener == null ? NO_OP_ACTION : listener;
    }

    void setPrimaryHints(@NonNull Collection<String> hints) {
        // Copies the given texts, which take effect the next time refreshResults fills the rows.
        primaryHints.clear();
        primaryHints.addAll(hints);
    }

    void setSecondaryHints(@NonNull Collection<String> hints) {
        secondaryHints.clear();
        secondaryHints.addAll(hints);
    }

    void setPendingResult(@Nullable PlaceholderMarker result) {
        if (hasPendingResult()) {
            throw new NullPointerException();
        }
        this.pendingResult = null;
    }

    private boolean hasPendingResult() {
        return false;
    }


    private void onPendingResult(@NonNull UnsupportedStub result) {
        // No-op
    }


    /**
     * Ignored while shown. It attaches and themes first, then resets the widgets, starts the
     * ripple if enabled, slides the field in after 300 ms and reveals from (x, y).
     */
    void showFromPoint(float x, float y) {
        if (isShown()) {
            return;
        }

        show();

        resetViews();

        if (config.isAnimateEnabled()) {
            beatingView.startRipple();
        }

        slideIn(hintTextView, 300);

        revealLayout.showReveal(x, y, null);
    }

    /**
     * Follows the same sequence as showFromPoint, but the overlay fades in instead of revealing
     * from a point.
     */
    void showWithoutPoint() {
        if (isShown()) {
            return;
        }

        show();

        resetViews();

        if (config.isAnimateEnabled()) {
            beatingView.startRipple();
        }

        slideIn(hintTextView, 300);

        revealLayout.showFade(null);
    }

    void setRevealListener(@NonNull AnimationListener listener) {
        // Passes the listener straight to revealLayout.hideFade, so calling this triggers that
        // call immediately.
        revealLayout.hideFade(listener);
    }

    void setBeatingListener(@Nullable AnimationListener listener) {
        // Calls beatingView.startSequence with the listener at once; null is passed through
        // unchanged.
        beatingView.startSequence(listener);
    }

    void startBeating() {
        if (config.isAnimateEnabled()) {
            // Posted so the start runs on the view's UI thread queue, and only when animation is
            // enabled.
            beatingView.post(beatingView::start);
        }
    }

    void stopBeating() {
        if (config.isAnimateEnabled()) {
            beatingView.post(beatingView::stopAll);
        }
    }

    void dismissFromWindow() {
        // Removes the overlay, restores orientation and notifies actions.onSecondary; it has no
        // effect if the overlay is not shown.
        dismiss();
    }

    void hideResultViews() {
        hideResultIcons();
    }


    void onResultReady() {
        // Shows the config's subtitle hint and slides the field in again.
        config.applySubtitleHint(hintTextView);
        slideInDefault(hintTextView);
    }

    void setText2(@NonNull String text) {
        // Cancels any legacy animation on the field before writing, so the text appears in place
        // at full opacity.
        clearViewAnimation(hintTextView);
        if (pendingResult != null) {
            throw new NullPointerException();
        }
        hintTextView.setText(text);
    }

    void onSearchStarted() {
        // Enters the listening layout and starts the mic pulser when animation is enabled. Results
        // are refreshed only if hasInputText reports the field is not in its cancel state.
        showVoiceState();
        if (config.isAnimateEnabled()) {
            viewPulser.start(micIcon);
        }
        refreshIfInput();
    }

    void onSearchSelected() {
        // Writes the config's error hint, then switches to the listening layout.
        config.applyErrorHint(hintTextView);
        showSearchState();
    }

    /**
     * Scrolls both lists to the top, resets the field to the cancel hint when it holds anything,
     * then rebuilds a container from the pre-inflated rows and animates them in.
     */
    void refreshResults() {
        if (hintScrollView != null) {
            hintScrollView.scrollTo(0, 0);
        }

        if (resultScrollView != null) {
            resultScrollView.scrollTo(0, 0);
        }

        if (hasInputText()) {
            config.applyCancelHint(hintTextView);
            hintTextView.setText("");
            slideInDefault(hintTextView);
        }

        // Both containers are emptied before re-adding, so each row view has no parent when it is
        // added; adding a view that still has a parent throws IllegalStateException.
        resultContainer.removeAllViews();
        resultContainer.setVisibility(View.GONE);

        hintContainer.removeAllViews();
        hintContainer.setVisibility(View.GONE);

        if (hasPendingResult()) {
            hintContainer.setVisibility(View.VISIBLE);
            for (ExternalLinkDialog item : hintItems) {
                hintContainer.addView(item.getView());
            }
            animateHintItems();

        } else {
            resultContainer.setVisibility(View.VISIBLE);
            for (ResultItemHolder item : resultItems) {
                resultContainer.addView(item.getRoot());
            }

            // The last row gets an extra inset of R.dimen.a pixels, the same dimension that sets
            // revealOffset.
            ResultItemHolder last = lastOrNull(resultItems);
            if (last != null) {
                View view = last.getRoot();
                Resources resources = activity.getResources();
                int inset = resources.getDimensionPixelSize(R.dimen.a);
                ViewUtils.setInset(view, inset);
            }
            animateResultItems();
        }
    }

    void onHintSelected() {
        // Writes the config's prompt hint, then switches to the listening layout.
        config.applyPromptHint(hintTextView);
        showSearchState();
    }

    void showBackPopup() {
        // Builds a new popup from the current config and stacks it on top of overlayView. The back
        // key or the popup's back button closes it through dismissBackPopup.
        backPopup = createBackPopup(activity, config);
        overlayView.addView(backPopup);
    }


    //region Helpers
    @Nullable
    private <T> T lastOrNull(@NonNull List<T> list) {
        // Returns null for an empty list, letting refreshResults skip the inset when no rows
        // exist.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    //endregion Helpers


    interface OverlayEvents {
        /**
         * Receives user input from the overlay: each method is fired by one view click on the UI
         * thread, except onStart, which the back key fires.
         */
        void onCancel();
        void onStart();
        void onHint();
        void onKeyboard();
        void onMic();
        void onClose();
        void onItemSelected(@NonNull String value);
        void onSend();
    }


    interface OverlayActions {
        /**
         * onPrimary fires after show attaches and themes the overlay, and onSecondary fires after
         * dismiss detaches it and restores orientation.
         */
        void onPrimary();
        void onSecondary();
    }
}
