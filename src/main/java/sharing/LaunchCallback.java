package sharing;

/**
 * Called when handing data to the other apps of the same signer has finished, whether or not any
 * app took it.
 */
public interface LaunchCallback {
    void onFinished();
}
