/*
 * Receives the outcome of a SharedDataFetcher run; the argument is null when no token was found,
 * no service could be bound, or the fetch timed out.
 */
package app.sharing;

import jp.co.weltalin.yconnect.sdk.SharedData;

public interface SharedDataCallback {
    void onSharedDataFetched(SharedData sharedData);
}
