package foundation;

/** Told when loading a player failed. */
public interface ErrorCallback {
    void onFailure(Throwable throwable);
}
