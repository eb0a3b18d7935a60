package foundation;

/**
 * What a loaded player asks of the view hosting it when its own controls act: load the content
 * again, pause, and go on playing (a completed content is loaded again).
 */
public interface PlayerControlCallbacks {
    void prepare();

    void pause();

    void resume();
}
