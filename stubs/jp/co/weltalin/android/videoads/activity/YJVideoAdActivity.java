// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls. The SDK's own full-screen ad
// screens are not part of it; this activity only carries the ad's keys and the orientation.
package jp.co.weltalin.android.videoads.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.player.PlayerListener;

/**
 * Full-screen video ad screen, opened for one managed ad. The ad controllers it hosts hand it to
 * their player as the player's listener.
 */
public class YJVideoAdActivity extends FragmentActivity implements PlayerListener {
    public static final String EXTRA_AD_ID = "AD_ID";
    public static final String EXTRA_KEY_NAME = "KEY_NAME";
    public static final String EXTRA_MANAGEMENT_ID = "MANAGEMENT_ID";
    public static final String EXTRA_ORIENTATION = "ORIENTATION";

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
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The screen's views follow the controller that drives the player; nothing to do here.
    }

    @Override
    public void onPlaybackAction(int action) {
        // Pause, play and mute are shown by the controller's own views.
    }

    /** An ad that cannot be played closes its screen. */
    @Override
    public void onPlayerError(Exception e) {
        if (!isFinishing()) {
            finish();
        }
    }
}
