package app.sharing;

/**
 * Called once when deleting the shared data in the other apps of the same signer has finished:
 * every bound service answered, the wait timed out, or nothing could be bound.
 */
public interface DeleteCallback {
    void onDeleteComplete();
}
