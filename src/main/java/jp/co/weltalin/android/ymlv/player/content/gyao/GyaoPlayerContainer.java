/*
 * Hosts at most one gyao PlayerView as its child and forwards the view.PlayerView operations to
 * it. Each method that reaches the child first checks whether one is set, and if not it does
 * nothing or returns a default (false, null or the default info). This lets the container be used
 * before setGyaoPlayerView is called. setGyaoPlayerView installs the child and
 * attachPlayerController re-adds it. getController takes it out of the layout before handing it
 * over. Several operations map to differently named calls on the child, for example pause to
 * onCleanup and play to swapPlayerView.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import controller.PlayerController;
import jp.co.weltalin.android.ymlv.BasePlayerView;
import app.listener.EventListener2;
import model.DetailedItem;
import model.PlayerConfig;

/**
 * Container view that hosts a {@link PlayerView}.
 */
@SuppressLint("ViewConstructor")
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class GyaoPlayerContainer extends BasePlayerView implements view.PlayerView {

    @Nullable
    private jp.co.weltalin.android.ymlv.player.content.gyao.PlayerView playerView = null;

    public GyaoPlayerContainer(@NonNull Context context, @NonNull PlayerConfig conf) {
        super(context, conf);
    }

    @Override
    public void attachPlayerController() {
        if (playerView == null) return;
        // Removes whatever is attached first, so the child is never added while it is still a
        // child here, which addView would reject.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // isFullscreen here reports the child's isPlaying, so a playing child gets
        // setStoppedByFullScreen(false).
        playerView.setStoppedByFullScreen(!isFullscreen());
        addView(playerView);
    }

    @Override
    public void setViewport(float visibleRatio, float visibleLength,int windowLength, int scrollX, int scrollY, int screenHeight) {
        if (playerView == null) return;
        playerView.onPlaybackProgress(visibleRatio, visibleLength, windowLength, scrollX, scrollY, screenHeight);
    }

    @Override
    public boolean isPlaying() {
        if (playerView == null) {
            return false;
        } else {
            return playerView.isAdOrPaused();
        }
    }

    @Override
    public boolean isPrepared() {
        if (playerView == null) {
            return false;
        } else {
            // Prepared means the child shows no error view; PlayerLoader reuses prepared
            // containers and replaces unprepared ones only through handleError.
            return !playerView.hasErrorView();
        }
    }

    @Override
    public void pause() {
        if (playerView == null) return;
        playerView.onCleanup();
    }

    @Override
    public void play() {
        if (playerView == null) return;
        playerView.swapPlayerView();
    }

    @Nullable
    @Override
    public PlayerController getController() {
        if (playerView == null) return null;
        // Detaches the child from this container so the caller can place it elsewhere. The
        // reference is kept, so attachPlayerController can put it back later.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        return playerView;
    }

    @NonNull
    @Override
    public DetailedItem getPlayerViewInfo() {
        if (playerView == null) {
            return getDefaultPlayerViewInfoData();
        } else {
            DetailedItem result = playerView.getPlayerViewInfo();
            // The child may report no info, and then the default info is returned as well.
            if (result == null) {
                return getDefaultPlayerViewInfoData();
            }
            return result;
        }
    }

    @Override
    public void stop() {
        if (playerView == null) return;
        playerView.pause();
    }

    @Override
    public void release() {
        if (playerView == null) return;
        playerView.reset();
    }

    @Override
    public void hideControls() {
        if (playerView == null) return;
        playerView.stopPlayback();
    }

    @Override
    public void setKeyName(@NonNull String keyName) {
        if (playerView == null) return;
        playerView.setSessionId(keyName);
    }

    public boolean isFullscreen() {
        if (playerView == null) return false;
        return playerView.isPlaying();
    }

    public boolean dispatchSeek(float visibleRatio, int height, int parentX, int x, int y) {
        if (playerView == null) return false;
        // Passes the five values through to isVisibleEnough unchanged and returns its answer.
        return playerView.isVisibleEnough(visibleRatio, height, parentX, x, y);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerView == null) return;
        playerView.stopPlayback();
    }

    public void setGyaoPlayerView(@NonNull final jp.co.weltalin.android.ymlv.player.content.gyao.PlayerView playerView) {
        // The old children are removed and the old child is paused before the new view is added,
        // so the new view ends up as the only child.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (this.playerView != null) {
            this.playerView.pause();
            this.playerView = null;
        }
        this.playerView = playerView;
        addView(playerView);
    }

    @Override
    public void setOnPlayerViewListener(@Nullable final EventListener2 onPlayerViewListener) {
        if (playerView == null) return;
        playerView.setOnPlayerViewListener(onPlayerViewListener);
    }

    @Override
    public void setRewindForwardButtonVisibility(final boolean visible) {
        if (playerView == null) return;
        playerView.setRewindForwardButtonVisibility(visible);
    }

    @Override
    public boolean setVolume(float volume) {
        // The volume is forwarded as the visible ratio with zero geometry, so the result is
        // whatever isVisibleEnough returns, or false when no child is set.
        return dispatchSeek(volume, 0, 0, 0, 0);
    }
}
