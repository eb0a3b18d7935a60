/*
 * Holds at most one YvpPlaybackView as its child and forwards the player API to it. Every call is
 * a no-op, or returns false, null or default data, while no playback view is set.
 * setPlayerController resets any previous view before adding the new one. attachPlayerController
 * re-adds the held view after clearing the children, while getController removes it from the
 * layout before handing it out. Leaving the window pauses playback through stop.
 */
package jp.co.weltalin.android.ymlv.player.content.yvp;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.co.weltalin.android.ymlv.BasePlayerView;
import model.DetailedItem;
import model.PlayerConfig;
import controller.PlayerController;
import view.PlayerView;
import app.listener.EventListener2;

/**
 * The lint suppression is needed because the only constructor takes a PlayerConfig and is
 * package-private.
 */
@SuppressLint("ViewConstructor")
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class PlayerHostView extends BasePlayerView implements PlayerView {

    @Nullable
    private YvpPlaybackView playerController;

    PlayerHostView(@NonNull Context context, @NonNull PlayerConfig config) {
        super(context, config);
    }

    @Override
    public void setKeyName(@NonNull final String key) {
    }

    @Override
    public void attachPlayerController() {
        if (playerController == null) {
            return;
        }
        // Children are cleared first so the held view is never added twice.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // The flag is computed before addView; it is true when the playback view does not report
        // isPlaying.
        playerController.setStoppedByFullScreen(!isPlayerShown());
        addView(playerController);
    }

    @Override
    public void setViewport(final float widthX, final float heightY, final int xPos, final int yPos, final int left,
            final int top) {
        if (playerController == null) {
            return;
        }
        playerController.updateVisibilityState(widthX, heightY, xPos, yPos, left, top);
    }

    @Override
    public boolean isPlaying() {
        if (playerController == null) {
            return false;
        }
        return playerController.isReady();
    }

    @Override
    public boolean isPrepared() {
        if (playerController == null) {
            return false;
        }
        return !playerController.hasErrorView();
    }

    @Override
    public boolean setVolume(final float volume) {
        if (playerController == null) {
            return false;
        }
        return playerController.isVisibleEnough(volume);
    }

    @Override
    public void pause() {
        if (playerController == null) {
            return;
        }
        playerController.pause();
    }

    @Override
    public void play() {
        if (playerController == null) {
            return;
        }
        playerController.refreshControlView();
    }

    @Nullable
    @Override
    public PlayerController getController() {
        // Returns null when nothing is set, without touching the children.
        if (playerController == null) {
            return null;
        }
        if (getChildCount() > 0) {
            // The view is removed from this layout so the caller can add the returned controller
            // to another parent, since a View can have only one parent.
            removeAllViews();
        }
        return playerController;
    }

    @NonNull
    @Override
    public DetailedItem getPlayerViewInfo() {
        if (playerController == null) {
            // Falls back to default info both when no view is set and when the view returns null,
            // so the result is never null.
            return getDefaultPlayerViewInfoData();
        }
        DetailedItem playerViewInfoData = playerController.getPlayerViewInfo();
        if (playerViewInfoData == null) {
            playerViewInfoData = getDefaultPlayerViewInfoData();
        }
        return playerViewInfoData;
    }

    @Override
    public void stop() {
        if (playerController == null) {
            return;
        }
        playerController.pause();
    }

    @Override
    public void release() {
        if (playerController == null) {
            return;
        }
        playerController.reset();
    }

    @Override
    public void hideControls() {
        if (playerController == null) {
            return;
        }
        playerController.resumeVideo();
    }

    public boolean isPlayerShown() {
        if (playerController == null) {
            return false;
        }
        return playerController.isPlaying();
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        if (playerController == null) {
            return;
        }
        playerController.setScreenName(errorMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is paused rather than reset on detach, so the view can be reused when it is
        // attached again.
        stop();
    }

    @Override
    public void setOnPlayerViewListener(@Nullable final EventListener2 listener) {
        if (playerController == null) {
            return;
        }
        playerController.setOnPlayerViewListener(listener);
    }

    void setPlayerController(@NonNull YvpPlaybackView controller) {
        // Children are cleared and the old view is reset before the new one is added. Passing the
        // instance already held resets it and adds it back.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (playerController != null) {
            playerController.reset();
            playerController = null;
        }
        playerController = controller;
        addView(playerController);
    }

    /**
     * Package-private lookup that lets PlayerLauncher reuse an existing playback view; null until
     * setPlayerController has run.
     */
    @Nullable
    YvpPlaybackView getPlayerController() {
        return playerController;
    }

    @Override
    public void setRewindForwardButtonVisibility(boolean visibility) {
        if (playerController == null) {
            return;
        }
        playerController.setRewindForwardButtonVisibility(visibility);
    }
}
