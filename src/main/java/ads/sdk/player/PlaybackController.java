/*
 * Playback state queries plus an integer volume setter; PlayerFactory supplies
 * DefaultPlaybackController for it.
 */
package ads.sdk.player;

public interface PlaybackController {

    boolean isPlaying();

    boolean isMuted();

    void setVolume(int volume);

}
