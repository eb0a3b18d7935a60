package jp.co.weltalin.android.news.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import jp.co.weltalin.android.news.OverlaySettings;

/**
 * A watch screen that talks to the paired phone: connects to the data layer while shown and keeps
 * track of the connected phone.
 */
public abstract class BaseWearFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks {

    protected GoogleApiClient client;
    private Node connectedNode;
    protected OverlaySettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GoogleApiClient.Builder(getActivity()).addApi(Wearable.API).addConnectionCallbacks(this).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
    }

    @Override
    public void onStop() {
        client.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(result -> {
            if (!result.getNodes().isEmpty()) {
                onPeerConnected(result.getNodes().get(0));
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (connectedNode != null) {
            onPeerDisconnected(connectedNode);
        }
    }

    /** The phone is reachable (found when the screen connects to the data layer). */
    public void onPeerConnected(Node node) {
        connectedNode = node;
    }

    /** The phone is no longer reachable. */
    public void onPeerDisconnected(Node node) {
        if (connectedNode != null && connectedNode.getId().equals(node.getId())) {
            connectedNode = null;
        }
    }

    /** The phone connected now, or null. */
    protected Node getConnectedNode() {
        return connectedNode;
    }

    /** Called with the settings the phone shared. */
    protected void onSettingsReceived(OverlaySettings settings) {
        this.settings = settings;
    }
}
