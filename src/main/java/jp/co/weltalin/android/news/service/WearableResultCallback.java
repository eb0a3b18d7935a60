/*
 * Sets the service's touchEnabled flag from the connected-node query: any node enables it and an
 * empty list disables it. TouchViewTouchListener ignores touches while the flag is false.
 */
package jp.co.weltalin.android.news.service;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;

/** The touch strip works only while a phone is connected. */
class WearableResultCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {
    private final OverlayService service;

    WearableResultCallback(OverlayService service) {
        this.service = service;
    }

    @Override
    public void onResult(NodeApi.GetConnectedNodesResult result) {
        service.touchEnabled = !result.getNodes().isEmpty();
    }
}
