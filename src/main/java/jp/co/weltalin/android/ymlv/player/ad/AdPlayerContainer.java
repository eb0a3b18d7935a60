/*
 * A player view that wraps one VideoAdView child and forwards the BasePlayerView control calls to
 * it. Most calls do nothing until playData is set and setAdPlayerView has attached a view.
 * setOnPlayerViewListener installs an AdPlaybackListener that turns ad events into EventListener2
 * callbacks, each carrying a fresh DetailedItem snapshot from getPlayerViewInfo. release drops the
 * listener, so later ad events are ignored.
 */
package jp.co.weltalin.android.ymlv.player.ad;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.EventListener2;
import jp.co.weltalin.android.ymlv.BasePlayerView;
import jp.co.weltalin.android.ymlv.PlayerManager;
import model.DetailedItem;
import model.ExtendedItem;
import model.PlayerConfig;
import videoads.AdInfo;
import videoads.AdPlaybackListener;
import videoads.VideoAdView;

@SuppressLint("ViewConstructor")
public class AdPlayerContainer extends BasePlayerView {
    /**
     * Stays null until setAdPlayerView runs; every delegating method checks for null first.
     */
    VideoAdView adPlayerView = null;
    /**
     * Read at event time by the AdPlaybackListener, so clearing it in release silences events that
     * are already wired.
     */
    EventListener2 playerViewListener = null;

    public AdPlayerContainer(@NonNull Context context, @NonNull PlayerConfig config) {
        super(context, config);
    }

    @Override
    public void setKeyName(@NonNull String str) {}

    @Override
    public void setViewport(float x, float y, int width, int height, int left, int top) {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.updateLayout(x, y, width, height, left, top);
    }

    @Override
    public boolean isPlaying() {
        if (playData == null) return false;

        return adPlayerView != null && adPlayerView.isFullscreen();
    }

    @Override
    public boolean isPrepared() {
        if (playData == null) return false;

        return adPlayerView != null && adPlayerView.isLoaded();
    }

    @Override
    public void pause() {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.pause();
    }

    @Override
    @NonNull
    public DetailedItem getPlayerViewInfo() {
        // Without a view or play data, the default info from the base class is returned.
        if (adPlayerView == null || playData == null) return getDefaultPlayerViewInfoData();

        boolean finished = adPlayerView.isAdEnded();

        int currentPosition = adPlayerView.getPosition();

        int duration = adPlayerView.getDuration();

        boolean released = adPlayerView.isClosed();

        // Controls count as showing while the ad is prepared or playing.
        boolean controllerShowing = adPlayerView.isPrepared() || adPlayerView.isPlaying();

        // With controls hidden, the value is true when the configuration orientation equals 1
        // (Configuration.ORIENTATION_PORTRAIT). Otherwise it is true when the ad is not playing;
        // for example, prepared but paused gives controllerShowing true and landscape true.
        boolean landscape = !controllerShowing ? getResources().getConfiguration().orientation == 1 : !adPlayerView.isPlaying();

        return new DetailedItem(playData.id, playData.label, playData.value, currentPosition, duration, finished, released, controllerShowing, landscape, playData.extras);
    }

    @Override
    public void stop() {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.stop();
    }

    @Override
    public void release() {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.release();

        // Dropping the listener makes every event callback below return early.
        this.playerViewListener = null;
    }

    @Override
    public void play() {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.play();
    }

    @Override
    public void setRewindForwardButtonVisibility(boolean visible) {}

    @Override
    public void hideControls() {
        if (playData == null) return;

        if (adPlayerView != null) adPlayerView.hideControls();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (playData == null) return;

        // Stops only while the view is still a child of this container.
        if (adPlayerView != null && getChildCount() > 0) adPlayerView.stop();
    }

    public boolean hasReachedProgress(float ratio, int top, int left, int bottom, int right) {
        if (playData == null) return false;

        // Float.compare >= 0 means the visible ratio is at least the requested one; a computed 0.5
        // against a ratio of 0.5 returns true.
        return adPlayerView != null && Float.compare(adPlayerView.computeVisibleRatio(top, left, bottom, right), ratio) >= 0;
    }

    /**
     * Only the first view is kept: once a child exists, later calls change nothing. The tag is set
     * to 0 before the view is added.
     */
    public void setAdPlayerView(@NonNull VideoAdView adPlayerView) {
        if (getChildCount() > 0) return;

        this.adPlayerView = adPlayerView;

        adPlayerView.setTag(0);

        addView(adPlayerView);
    }

    @Override
    public void setOnPlayerViewListener(@Nullable EventListener2 listener) {
        if (playData == null) return;

        // A listener passed in before setAdPlayerView is not stored, so it must be set again after
        // a view is attached.
        if (adPlayerView == null) return;

        this.playerViewListener = listener;

        adPlayerView.setListener(getYJVideoAdViewListener());
    }

    @Override
    public boolean setVolume(float num) {
        return hasReachedProgress(num, 0, 0, 0, 0);
    }

    /**
     * Builds a new listener on each call. Most events map to a different EventListener2 method and
     * are skipped while no listener is set.
     */
    AdPlaybackListener getYJVideoAdViewListener() {
        return new AdPlaybackListener() {
            @Override
            public void onAdStart() {
                if (playerViewListener == null) return;

                playerViewListener.onDestroy(getPlayerViewInfo());
            }

            @Override
            public void onAdPause() {
                if (playerViewListener == null) return;

                playerViewListener.onClose(getPlayerViewInfo());
            }

            @Override
            public void onAdResume() {
                if (playerViewListener == null) return;

                playerViewListener.onAttach(getPlayerViewInfo());
            }

            @Override
            public void onAdSkip() {
                if (playerViewListener == null) return;

                playerViewListener.onStop(getPlayerViewInfo());
            }

            @Override
            public void onAdError(String msg) {
                if (playerViewListener == null) return;

                playerViewListener.onWarning(getPlayerViewInfo(), msg);
            }

            @Override
            public void onAdWarning(String msg) {
                if (playerViewListener == null) return;

                playerViewListener.onMessage(getPlayerViewInfo(), msg);
            }

            @Override
            public void onAdMute() {
                if (playerViewListener == null) return;

                playerViewListener.onPause(getPlayerViewInfo());
            }

            @Override
            public void onAdUnmute() {
                if (playerViewListener == null) return;

                playerViewListener.onFinish(getPlayerViewInfo());
            }

            @Override
            public void onAdFullscreen() {
                if (playerViewListener == null) return;

                playerViewListener.onHide(getPlayerViewInfo());
            }

            @Override
            public void onAdCloseFullscreen() {
                if (playerViewListener == null) return;

                playerViewListener.onDetach(getPlayerViewInfo());
            }

            @Override
            public void onAdClick(AdInfo adinfo) {
                // Also needs playData, because the ExtendedItem is built from its id, label and
                // value plus the clicked ad's position and management id.
                if (playerViewListener == null || playData == null) return;

                ExtendedItem extendedItem = new ExtendedItem(playData.id, playData.label, playData.value, adinfo.getPosition(), adinfo.getManagementId());
                playerViewListener.onResponse(getPlayerViewInfo(), extendedItem);
            }

            @Override
            public void onCompleted() {
                if (playerViewListener == null) return;

                playerViewListener.onCreate(getPlayerViewInfo());
            }

            @Override
            public void onAdVolumeChanged(boolean num) {
                // Runs even without a listener and writes the mute state to the shared
                // PlayerManager instance.
                PlayerManager.getInstance().muted = num;
            }
        };
    }
}
