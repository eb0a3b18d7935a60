package player;

import registry.PlayerManager;

/**
 * Pauses the app's in-page video playback: the players registered in {@link PlayerManager} and the
 * video ads it hands on to. Holds no state, so a new instance can be made at each call.
 */
public final class PlaybackController {

    /**
     * Pauses and stops the attached players and pauses the video ads, for example when the screen
     * loses window focus to a dialog or the notification shade.
     */
    public void pause() {
        PlayerManager.pauseOutOfView();
    }
}
