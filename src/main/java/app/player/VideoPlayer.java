/*
 * Declares the playback contract that ExoVideoPlayer implements: data source and preparation,
 * play, pause, seek and stop controls, mute state, surface and texture output, and a listener that
 * receives state changes, actions and errors.
 */
package app.player;

import android.net.Uri;
import android.view.Surface;

import ad.view.VideoTextureView;

public interface VideoPlayer {
    void unmute();
    void mute();
    void prepare();
    int getBufferedPercentage() throws NullPointerException;
    void setDataSource(String uriString);
    int getDuration();
    int getPosition();
    int getState();
    boolean isPlaying();
    Surface getSurface();
    boolean isEnded();
    boolean isMuted();
    Uri getDataSource();
    VideoTextureView getTextOutput();
    void pause();
    void release();
    void seekTo(int milliseconds);
    void setSurface(Surface surface);
    void start();
    void stop();
    void setTextOutput(VideoTextureView textOutput);
    void setListener(PlayerListener listener);
}
