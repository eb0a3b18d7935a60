/*
 * Builds a second player layer into a given layout and switches its views between playing, paused,
 * ended, error and loading presentations. The constructor inflates the layout once and caches the
 * views. The state methods then set groups of visibilities, and the layout-named methods near the
 * end map error-code layouts onto them. Loading works as a pair: showLoading hides the two overlay
 * views and may start the frame animation, and hideLoading shows them again and stops it. One
 * click listener serves the ended, error and overlay views and the check toggle.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.R;
import jp.co.weltalin.android.ymlv.player.content.gyao.view.GyaoDurationTextView;
import jp.co.weltalin.android.ymlv.player.content.gyao.view.GyaoProgressBar;

public class PlayerOverlay {
    @NonNull public ViewGroup container;
    @NonNull public ImageView thumbnail;
    @NonNull public View loadingView;
    @NonNull public ProgressBar bufferBar;
    @NonNull public View nextView;
    @NonNull public View infoView;
    @NonNull public View controlsView;
    @NonNull private View overlayView;
    @NonNull public GyaoProgressBar seekBar;
    @NonNull public ToggleButton playToggle;
    @NonNull public ToggleButton likeToggle;
    @NonNull public TextView titleText;
    @NonNull public TextView subtitleText;
    @NonNull private ToggleButton checkToggle;
    @NonNull public GyaoDurationTextView durationText;
    @NonNull public TextView timeText;
    @NonNull public TextView counterText;
    @NonNull public ImageView logoImage;
    /**
     * Cached but not inflated here. Once the caller inflates a ViewStub, its layout replaces it,
     * and this reference no longer sits in the view hierarchy.
     */
    @NonNull public ViewStub extraStub;

    @NonNull public Button retryButton;
    @NonNull private View endedView;
    @NonNull private View animationView;
    @NonNull private View replayView;
    @NonNull private View pauseView;
    @NonNull private View errorView;
    @NonNull private View pausedOverlay;

    public PlayerOverlay(@NonNull Context context, @NonNull ViewGroup layout) {
        // Must precede the lookups, which search the views it adds to layout.
        View.inflate(context, R.layout.a, layout);
        container = layout.findViewById(R.id.T);
        thumbnail = layout.findViewById(R.id.s);
        loadingView = layout.findViewById(R.id.u);
        titleText = layout.findViewById(R.id.t);
        subtitleText = layout.findViewById(R.id.j);
        pauseView = layout.findViewById(R.id.k);
        replayView = layout.findViewById(R.id.w);
        nextView = layout.findViewById(R.id.v);
        logoImage = layout.findViewById(R.id.m);
        extraStub = layout.findViewById(R.id.y);
        endedView = layout.findViewById(R.id.n);
        pausedOverlay = layout.findViewById(R.id.o);
        durationText = layout.findViewById(R.id.l);
        animationView = layout.findViewById(R.id.x);
        controlsView = layout.findViewById(R.id.i);
        likeToggle = layout.findViewById(R.id.f);
        infoView = layout.findViewById(R.id.c);
        timeText = layout.findViewById(R.id.d);
        counterText = layout.findViewById(R.id.a);
        seekBar = layout.findViewById(R.id.g);
        checkToggle = layout.findViewById(R.id.e);
        playToggle = layout.findViewById(R.id.h);
        retryButton = layout.findViewById(R.id.b);
        errorView = layout.findViewById(R.id.p);
        overlayView = layout.findViewById(R.id.q);
        bufferBar = layout.findViewById(R.id.r);
    }

    /**
     * Playing layout plus a hidden retry button; showDefaultLayout and showCopyrightLayout start
     * here.
     */
    public void showDefault() {
        showPlayingState();
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Hides the same pair that showLoading hides and hideLoading shows again.
     */
    public void hideProgress() {
        pausedOverlay.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Leaves retryButton and bufferBar as they were; showDefault adds the retry hiding.
     */
    public void showPlayingState() {
        controlsView.setVisibility(View.VISIBLE);
        endedView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        replayView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.VISIBLE);
        playToggle.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
    }

    public void showPaused() {
        controlsView.setVisibility(View.GONE);
        endedView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        replayView.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        playToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows errorView and bufferBar while endedView stays hidden; the not-found and terminated
     * layouts use this.
     */
    public void showEndedState() {
        controlsView.setVisibility(View.GONE);
        endedView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        replayView.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        playToggle.setVisibility(View.VISIBLE);
        bufferBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows endedView with replay and pause; bufferBar is not touched, so a bar shown by
     * showEndedState stays visible.
     */
    public void showEnded() {
        controlsView.setVisibility(View.GONE);
        endedView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        replayView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        playToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Null removes all four handlers; the listener must tell the views apart itself.
     */
    public void setClickListener(@Nullable View.OnClickListener listener) {
        endedView.setOnClickListener(listener);
        errorView.setOnClickListener(listener);
        overlayView.setOnClickListener(listener);
        checkToggle.setOnClickListener(listener);
    }

    /**
     * The animation view's background must be an AnimationDrawable, or the cast fails; showLoading
     * and hideLoading share this one drawable.
     */
    @NonNull
    private AnimationDrawable getLoadingAnimation() {
        return (AnimationDrawable) animationView.getBackground();
    }

    public void setToggleChecked(boolean checked) {
        checkToggle.setChecked(checked);
    }

    public void setUnsupported(boolean set) {
        throw null;
    }

    public void showBuffering() {
        showEnded();
    }

    /**
     * With useDefault false, it only shows the container and hides the two overlays; the thumbnail
     * and loading view keep their state and no animation runs.
     */
    public void showLoading(boolean useDefault) {
        container.setVisibility(View.VISIBLE);
        pausedOverlay.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);

        if (useDefault) {
            thumbnail.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.VISIBLE);
            getLoadingAnimation().start();
        }
    }

    /**
     * Stops the animation whether or not showLoading started it, and makes both overlays visible
     * even if they were hidden before loading. Thumbnail and loadingView are not restored here.
     */
    public void hideLoading() {
        pausedOverlay.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        getLoadingAnimation().stop();
    }

    // media
    public void setDefaultThumbnail() {
        thumbnail.setImageResource(R.drawable.c);
    }

    public void setThumbnail(Bitmap res) {
        thumbnail.setImageBitmap(res);
    }

    // The gyao player view's names for the ad controls' states and settings.
    public void setControlListener(@Nullable View.OnClickListener listener) {
        setClickListener(listener);
    }

    /** playing: whether the ad plays, as the play toggle shows it. */
    public void showPlaying(boolean playing) {
        // The layout call leaves the checked state alone, so it is set afterwards.
        showPlayingState();
        playToggle.setChecked(playing);
    }

    public void setSeekable(boolean seekable) {
        seekBar.setEnabled(seekable);
    }

    /** The toggle is checked while sound is on. */
    public void setMuted(boolean muted) {
        setToggleChecked(!muted);
    }

    /** An ad in a live stream shows no length. */
    public void showLiveLayout() {
        durationText.setVisibility(View.GONE);
    }

    public void hideLiveLayout() {
        durationText.setVisibility(View.VISIBLE);
    }

    /** Error code 0: the full controls. */
    public void showDefaultLayout() {
        showDefault();
    }

    /** Error code 1 (copyright): the full controls without the progress overlay. */
    public void showCopyrightLayout() {
        // hideProgress removes the two overlays, which showDefault leaves as they were.
        showDefault();
        hideProgress();
    }

    /** Error codes 2 and 3 (not found, terminated): the error layout. */
    public void showNotFoundLayout() {
        showEndedState();
    }

    public void showTerminatedLayout() {
        showEndedState();
    }

    public void clearThumbnail() {
        setDefaultThumbnail();
    }
}
