package jp.co.weltalin.gyao.foundation.player;

import android.view.View;

/**
 * A loaded player of content with its ads, as its host view drives it: prepare, play, pause,
 * stop, seek, sound on and off, release. Its view is added to the host's layout.
 */
public interface Player2 {

    View getView();

    Player.PlayerInfo getInfo();

    void prepare();

    void start();

    void pause();

    void stop();

    void seekTo(int timeMillis);

    void mute();

    void unmute();

    void release();
}
