/*
 * Builds the main player's control layer into a given layout and switches its views between
 * playing, paused, buffering, loading, ended and live presentations. The constructor inflates the
 * layout once and caches the views. After that, each show method sets a group of visibilities, and
 * several of them end in updateSkipButtons, which reads the shared statusManager. The fullscreen
 * flag and the seek step maxCount are shared state: the state methods show rewind only while
 * fullscreen is on and the step is above zero. Callers attach one click listener for many buttons
 * and push titles, thumbnails, like and mute states through setters.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.R;
import jp.co.weltalin.android.ymlv.player.content.common.status.NoOpStatusManager;
import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;
import jp.co.weltalin.android.ymlv.player.content.gyao.view.GyaoDurationTextView;
import jp.co.weltalin.android.ymlv.player.content.gyao.view.GyaoSeekBar;

public class PlaybackControls {
    /**
     * Set only by setFullscreen, which setRewindForwardButtonVisibility also calls;
     * showPlayingControls and showLoadingState read it to decide rewind.
     */
    private boolean fullscreen = false;
    /**
     * Seek step in seconds, returned by both getMaxCount and getSeekSeconds and replaced by
     * setControlSettings. Rewind shows only while it is above zero, so a step of 0 keeps rewind
     * hidden even in full screen.
     */
    private int maxCount = 10;
    /**
     * Starts as a no-op manager so the state methods can query it before setStatusManager is
     * called; setStatusManager replaces it outright.
     */
    @NonNull public StatusManager statusManager = new NoOpStatusManager();

    @NonNull public View titleView;
    @NonNull public View overlayView;
    @NonNull public View skipButtonView;
    @NonNull public View controlsView;
    @NonNull private View settingsView;
    @NonNull public ImageView thumbnail;
    @NonNull private View pausedView;
    @NonNull private View loadingView;
    @NonNull private View playView;
    @NonNull private View nextView;
    @NonNull private View adView;
    @NonNull private View skipForwardView;
    @NonNull private View skipBackView;
    @NonNull private View captionsView;
    @NonNull private View qualityView;
    @NonNull private View volumeView;
    @NonNull private View forwardView;
    @NonNull public View rewindView;
    @NonNull private View liveIndicator;
    @NonNull private View replayButtonView;
    @NonNull private View endedView;
    @NonNull private View nextEpisodeView;
    @NonNull private View animationView;
    @NonNull private ProgressBar loadingBar;

    @NonNull public GyaoDurationTextView durationText;
    @NonNull public GyaoSeekBar seekBar;
    @NonNull public ToggleButton playToggle;
    @NonNull private ToggleButton likeToggle;
    @NonNull public ToggleButton muteToggle;
    @NonNull public TextView titleText;
    @NonNull public ProgressBar loadingBarFull;
    @NonNull public Button retryButton;

    @NonNull private TextView subtitleText;
    @NonNull public ViewGroup container;

    public PlaybackControls(@NonNull Context context, @NonNull ViewGroup layout) {
        View.inflate(context, R.layout.b, layout);
        container = layout.findViewById(R.id.U);
        thumbnail = layout.findViewById(R.id.j0);
        loadingView = layout.findViewById(R.id.V);
        loadingBar = layout.findViewById(R.id.c0);
        pausedView = layout.findViewById(R.id.a0);
        playView = layout.findViewById(R.id.b0);
        adView = layout.findViewById(R.id.g0);
        nextView = layout.findViewById(R.id.h0);
        skipForwardView = layout.findViewById(R.id.i0);
        skipBackView = layout.findViewById(R.id.W);
        durationText = layout.findViewById(R.id.Y);
        animationView = layout.findViewById(R.id.k0);
        titleView = layout.findViewById(R.id.X);
        controlsView = layout.findViewById(R.id.S);
        overlayView = layout.findViewById(R.id.D);
        rewindView = layout.findViewById(R.id.P);
        forwardView = layout.findViewById(R.id.O);
        skipButtonView = layout.findViewById(R.id.I);
        playToggle = layout.findViewById(R.id.K);
        titleText = layout.findViewById(R.id.E);
        subtitleText = layout.findViewById(R.id.z);
        seekBar = layout.findViewById(R.id.R);
        likeToggle = layout.findViewById(R.id.J);
        muteToggle = layout.findViewById(R.id.Q);
        liveIndicator = layout.findViewById(R.id.L);
        settingsView = layout.findViewById(R.id.M);
        volumeView = layout.findViewById(R.id.N);
        captionsView = layout.findViewById(R.id.F);
        qualityView = layout.findViewById(R.id.G);
        retryButton = layout.findViewById(R.id.C);
        endedView = layout.findViewById(R.id.d0);
        nextEpisodeView = layout.findViewById(R.id.e0);
        loadingBarFull = layout.findViewById(R.id.l0);
        replayButtonView = layout.findViewById(R.id.f0);
    }

    /**
     * Acts only while statusManager reports the controls locked: then skip, volume and captions
     * are forced visible, and quality shows unless playback is completed. When not locked it
     * changes nothing and keeps whatever visibility the caller's earlier steps set.
     */
    private void updateSkipButtons() {
        if (statusManager.isControlsLocked()) {
            skipForwardView.setVisibility(View.VISIBLE);
            volumeView.setVisibility(View.VISIBLE);
            skipBackView.setVisibility(View.VISIBLE);
            captionsView.setVisibility(View.VISIBLE);
            if (statusManager.isCompleted()) {
                qualityView.setVisibility(View.GONE);
            } else {
                qualityView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Playing layout plus a hidden retry button; showDefaultLayout routes here.
     */
    public void resetControls() {
        showPlayingControls();
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Touches only these four views and not statusManager. A later showPlayingControls therefore
     * keeps the play toggle hidden as long as the manager still reports buffering.
     */
    public void showBufferingState() {
        loadingBar.setVisibility(View.VISIBLE);
        playView.setVisibility(View.GONE);
        nextEpisodeView.setVisibility(View.GONE);
        playToggle.setVisibility(View.GONE);
    }

    public void showPlayingControls() {
        controlsView.setVisibility(View.VISIBLE);
        pausedView.setVisibility(View.GONE);
        endedView.setVisibility(View.GONE);
        muteToggle.setVisibility(View.VISIBLE);
        // Runs before the completion check, so quality visibility comes from updateSkipButtons
        // while play and rewind are decided below.
        updateSkipButtons();
        if (statusManager.isCompleted()) {
            playToggle.setVisibility(View.GONE);
            rewindView.setVisibility(View.GONE);
        } else {
            // Only shows the toggle; while buffering, the toggle stays as showBufferingState left
            // it and is not hidden again here.
            if (!statusManager.isBuffering()) {
                playToggle.setVisibility(View.VISIBLE);
            }

            // Example: fullscreen true with the default step of 10 shows rewind; a step of 0 from
            // setControlSettings hides it.
            if (fullscreen && maxCount > 0) {
                rewindView.setVisibility(View.VISIBLE);
            } else {
                rewindView.setVisibility(View.GONE);
            }
        }

        // Hidden after both branches, so the overlay is gone for completed and running playback
        // alike.
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Unlike the playing layout, the whole control bar is hidden. Only mute stays reachable, plus
     * whatever updateSkipButtons forces while locked.
     */
    public void showMinimalControls() {
        controlsView.setVisibility(View.GONE);
        pausedView.setVisibility(View.GONE);
        endedView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        muteToggle.setVisibility(View.VISIBLE);
        updateSkipButtons();
    }

    /**
     * unsupported only decides whether the loading animation is stopped; when it is true, the
     * animation and its view are left as they are.
     */
    public void updateLiveState(boolean unsupported) {
        // Completed playback gets the ad, live and replay views and the thumbnail. The container
        // turns INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (statusManager.isCompleted()) {
            playView.setVisibility(View.GONE);
            nextEpisodeView.setVisibility(View.GONE);
            playToggle.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            liveIndicator.setVisibility(View.VISIBLE);
            replayButtonView.setVisibility(View.VISIBLE);
            loadingBarFull.setVisibility(View.GONE);
            rewindView.setVisibility(View.GONE);
            thumbnail.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        } else {
            playView.setVisibility(View.VISIBLE);
            nextEpisodeView.setVisibility(View.VISIBLE);
            playToggle.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
            liveIndicator.setVisibility(View.GONE);
            replayButtonView.setVisibility(View.GONE);
            loadingBarFull.setVisibility(View.VISIBLE);
        }

        updateSkipButtons();
        // The small loading bar is hidden in both branches.
        loadingBar.setVisibility(View.GONE);

        if (!unsupported) {
            animationView.setVisibility(View.GONE);
            getLoadingAnimation().stop();
        }
    }

    /**
     * Sets the container back to visible, undoing the INVISIBLE that updateLiveState sets for
     * completed playback. It also shows the play toggle without checking buffering.
     */
    public void showLoadingState(boolean unsupported) {
        playView.setVisibility(View.GONE);
        nextEpisodeView.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        liveIndicator.setVisibility(View.GONE);
        replayButtonView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        playToggle.setVisibility(View.VISIBLE);
        loadingBarFull.setVisibility(View.VISIBLE);

        updateSkipButtons();
        // Same rewind rule as showPlayingControls, read through the getters.
        if (isFullscreen() && getMaxCount() > 0) {
            rewindView.setVisibility(View.VISIBLE);
        } else {
            rewindView.setVisibility(View.GONE);
        }

        // When unsupported, the thumbnail and both loading views give way to the frame animation;
        // otherwise only the small loading bar shows and no animation starts.
        if (unsupported) {
            thumbnail.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            getLoadingAnimation().start();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ended view in place of the control bar; showNotFoundLayout and
     * showTerminatedLayout both route here.
     */
    public void showEndedControls() {
        controlsView.setVisibility(View.GONE);
        pausedView.setVisibility(View.GONE);
        endedView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        muteToggle.setVisibility(View.VISIBLE);
        updateSkipButtons();
    }

    /**
     * Hides only the live indicator and overlay; showLiveLayout shows the indicator again.
     */
    public void hideOverlay() {
        liveIndicator.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Same as showEndedControls, except that the paused view shows instead of the ended view.
     */
    public void showPausedControls() {
        controlsView.setVisibility(View.GONE);
        pausedView.setVisibility(View.VISIBLE);
        endedView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        muteToggle.setVisibility(View.VISIBLE);
        updateSkipButtons();
    }

    /**
     * One listener serves all twelve views, so it must tell them apart by the clicked view, and
     * null removes the handlers. The play and mute toggles and the retry button are not wired
     * here.
     */
    public void setControlListener(@Nullable View.OnClickListener listener) {
        settingsView.setOnClickListener(listener);
        captionsView.setOnClickListener(listener);
        qualityView.setOnClickListener(listener);
        skipBackView.setOnClickListener(listener);
        nextView.setOnClickListener(listener);
        pausedView.setOnClickListener(listener);
        likeToggle.setOnClickListener(listener);
        endedView.setOnClickListener(listener);
        nextEpisodeView.setOnClickListener(listener);
        replayButtonView.setOnClickListener(listener);
        forwardView.setOnClickListener(listener);
        skipButtonView.setOnClickListener(listener);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides durationText and titleView.
     * A later non-empty value sets the text but does not make them visible again.
     */
    public void setTitle(@Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            durationText.setText(value);
            subtitleText.setText(value);
            return;
        }

        durationText.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Applies size and background at once and stores the flag the state methods read later. Rewind
     * is set here without the step check those methods apply.
     */
    public void setFullscreen(@NonNull Context context, boolean full) {
        this.fullscreen = full;
        if (full) {
            rewindView.setVisibility(View.VISIBLE);
            playToggle.setBackgroundResource(R.drawable.a);
            // LayoutParams are changed in place, which does not relayout by itself, so
            // requestLayout follows both sizes. getDimensionPixelSize rounds the dimension to
            // whole pixels.
            playToggle.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.a);
            playToggle.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.a);
            playToggle.requestLayout();
        } else {
            rewindView.setVisibility(View.GONE);
            playToggle.setBackgroundResource(R.drawable.b);
            playToggle.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.b);
            playToggle.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.b);
            playToggle.requestLayout();
        }
    }

    /**
     * A null or empty subtitle keeps the previous text instead of clearing it.
     */
    public void setSubtitle(@Nullable String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleText.setText(subtitle);
        }
    }

    /**
     * The animation view's background must be an AnimationDrawable, or the cast fails.
     * showLoadingState starts this one drawable and updateLiveState stops it.
     */
    @NonNull
    private AnimationDrawable getLoadingAnimation() {
        return (AnimationDrawable) animationView.getBackground();
    }

    public void setLiked(boolean liked) {
        likeToggle.setChecked(liked);
    }

    /**
     * Inverted: the toggle is checked while sound is on, so muted true unchecks it.
     */
    public void setMuted(boolean muted) {
        muteToggle.setChecked(!muted);
    }

    public void setDefaultThumbnailPlaceholder() {
        showPausedControls();
    }

    /**
     * Same value as getSeekSeconds.
     */
    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    // media
    public void setDefaultThumbnail() {
        thumbnail.setImageResource(R.drawable.c);
    }

    public void setStatusManager(@NonNull StatusManager statusManager) {
        this.statusManager = statusManager;
    }

    public void setThumbnailBitmap(@Nullable Bitmap res) {
        thumbnail.setImageBitmap(res);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setThumbnailVisibility(int status) {
        thumbnail.setVisibility(status);
    }

    // The gyao player view's names for these states and settings.
    public void showBuffering() {
        showBufferingState();
    }

    /** playing: whether the player plays, as the play toggle shows it. */
    public void showPlaying(boolean playing) {
        // The layout call leaves the checked state alone, so it is set here afterwards; showPaused
        // does the same.
        showPlayingControls();
        playToggle.setChecked(playing);
    }

    public void showPaused(boolean playing) {
        showPausedControls();
        playToggle.setChecked(playing);
    }

    /**
     * Both bars go to 0; the seek bar's enabled state from setSeekable is kept.
     */
    public void resetProgress() {
        seekBar.setProgress(0);
        loadingBarFull.setProgress(0);
    }

    /**
     * Disabling blocks seeking by touch; progress set in code still shows.
     */
    public void setSeekable(boolean seekable) {
        seekBar.setEnabled(seekable);
    }

    public void setControlsVisibility(int visibility) {
        controlsView.setVisibility(visibility);
    }

    /** A live stream has no position to seek to or length to show. */
    public void showLiveLayout() {
        liveIndicator.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
    }

    /**
     * Reverses exactly the three views showLiveLayout changes.
     */
    public void hideLiveLayout() {
        liveIndicator.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
    }

    /** Error code 0: the full controls. */
    public void showDefaultLayout() {
        resetControls();
    }

    /** Error code 1 (copyright): sound only, no play controls. */
    public void showCopyrightLayout() {
        showMinimalControls();
    }

    /** Error code 2 (not found): the content can't be played; the ended layout. */
    public void showNotFoundLayout() {
        showEndedControls();
    }

    /** Error code 3 (terminated): as not found. */
    public void showTerminatedLayout() {
        showEndedControls();
    }

    public void setThumbnail(@Nullable Bitmap bitmap) {
        setThumbnailBitmap(bitmap);
    }

    public void clearThumbnail() {
        setDefaultThumbnail();
    }

    /**
     * Null keeps the current step, and the value is taken as given with no range check. Example:
     * seekSeconds 15 makes getSeekSeconds return 15, while 0 or below keeps rewind hidden at the
     * next showPlayingControls or showLoadingState.
     */
    public void setControlSettings(@Nullable model.PlayerConfig.ControlSettings settings) {
        if (settings != null) {
            maxCount = settings.seekSeconds;
        }
    }

    /** The rewind and forward step in seconds. */
    public int getSeekSeconds() {
        return maxCount;
    }

    /** Rewind follows the full-screen layout; forward is shown with it. */
    public void setRewindForwardButtonVisibility(@NonNull Context context, boolean visible) {
        // Goes through setFullscreen, so the stored flag and the play toggle's size and background
        // change too, not only rewind.
        setFullscreen(context, visible);
        forwardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
