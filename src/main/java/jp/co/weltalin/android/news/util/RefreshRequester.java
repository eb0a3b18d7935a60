package jp.co.weltalin.android.news.util;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/** Sends a request message to every phone connected to the watch. Call off the main thread. */
public final class RefreshRequester {
    private static final long TIMEOUT_SECONDS = 5;

    private RefreshRequester() {
    }

    /** Sends path to each connected node; returns how many took the message. */
    public static int request(GoogleApiClient client, String path) {
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client).await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        int sent = 0;
        if (nodes.getStatus().isSuccess()) {
            for (Node node : nodes.getNodes()) {
                if (Wearable.MessageApi.sendMessage(client, node.getId(), path, new byte[0])
                        .await(TIMEOUT_SECONDS, TimeUnit.SECONDS).getStatus().isSuccess()) {
                    sent++;
                }
            }
        }
        return sent;
    }
}
