package foundation;

/**
 * What a loaded player tells the view hosting it about a live content: its stream started or
 * stopped playing; and what it asks the view: whether it plays (content or ad).
 */
public interface PlayerViewCallbacks {
    void onStartPlayback();

    void onStopPlayback();

    boolean isPlaying();

    boolean isAdPlaying();
}
