package customtabs;

/**
 * Result of warming up the Custom Tabs browser for a URI.
 */
public interface WarmUpCallback {

    void onWarmUpSucceeded();

    void onWarmUpFailed();
}
