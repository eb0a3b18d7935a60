/*
 * Callbacks a video ad view receives: activity lifecycle events such as create, pause, resume,
 * focus, configuration and picture-in-picture changes, key presses, and player errors, state
 * changes and progress, ending with onDestroy.
 */
package app.videoad;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface PlayerListener {
    void onCreate(Bundle savedInstanceState);
    void onPause();
    void onPictureInPictureChanged(boolean isInPictureInPictureMode);
    void onConfigurationChanged(Configuration newConfig);
    void onResume();
    void onWindowFocusChanged(boolean hasFocus);
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onPlayerError(Exception e);
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onProgressChanged(int playbackPosition);
    void onDestroy();
}
