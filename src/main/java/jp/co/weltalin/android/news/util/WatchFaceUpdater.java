package jp.co.weltalin.android.news.util;

import com.google.android.gms.common.api.GoogleApiClient;

import jp.co.weltalin.android.news.config.RefreshPaths;

/** Brings the watch faces' topics up to date: asks the phone to send the latest list. */
public final class WatchFaceUpdater {

    private WatchFaceUpdater() {
    }

    public static void updateWatchFace(GoogleApiClient client) {
        RefreshRequester.request(client, RefreshPaths.REFRESH_PATH);
    }
}
