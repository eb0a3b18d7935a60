// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls. The screen itself is the app's
// app.videoad presenter, which this activity hosts and forwards its lifecycle to.
package jp.co.weltalin.android.videoads.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayerListener;
import app.videoad.VideoAdPresenter;

/**
 * Full-screen video ad screen, opened for one managed ad. The ad controllers it hosts hand it to
 * their player as the player's listener.
 */
public class YJVideoAdActivity extends FragmentActivity implements PlayerListener {
    public static final String EXTRA_AD_ID = "AD_ID";
    public static final String EXTRA_KEY_NAME = "KEY_NAME";
    public static final String EXTRA_MANAGEMENT_ID = "MANAGEMENT_ID";
    public static final String EXTRA_ORIENTATION = "ORIENTATION";

    /** Builds the screen from the cached ad and plays it; the activity's events go to it. */
    private app.videoad.PlayerListener presenter;

    /**
     * Opens the screen for the ad managed under managementId. Returns false without a caller
     * activity or a management id or key name.
     */
    public static boolean launch(Activity caller, String adId, String managementId, String keyName, int orientation) {
        if (caller == null || TextUtils.isEmpty(managementId) || TextUtils.isEmpty(keyName)) {
            return false;
        }
        Intent intent = new Intent(caller, YJVideoAdActivity.class)
                .putExtra(EXTRA_AD_ID, adId)
                .putExtra(EXTRA_KEY_NAME, keyName)
                .putExtra(EXTRA_MANAGEMENT_ID, managementId)
                .putExtra(EXTRA_ORIENTATION, orientation);
        caller.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        presenter = new VideoAdPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        presenter.onPictureInPictureChanged(isInMultiWindowMode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        presenter.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        presenter.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackAction(int action) {
        // Pause, play and mute are shown by the controller's own views.
    }

    /** The presenter shows the error card of an ad that cannot be played. */
    @Override
    public void onPlayerError(Exception e) {
        presenter.onPlayerError(e);
    }
}
