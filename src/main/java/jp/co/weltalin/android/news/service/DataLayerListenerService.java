/*
 * Receives Wearable data-layer events and peer connection changes and turns them into commands for
 * OverlayService and RefreshService. Changed data items are routed by their URI path. Overlay
 * settings start or stop the overlay, refresh settings schedule or cancel the repeating refresh
 * alarm, and article lists are parsed and sent to the overlay. Peer connect and disconnect start
 * and stop the overlay. The Wearable client and the WearSettings instance are created in onCreate,
 * before any event handler runs.
 */
package jp.co.weltalin.android.news.service;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;

import java.util.ArrayList;

import jp.co.weltalin.android.news.OverlaySettings;
import jp.co.weltalin.android.news.RefreshSettings;
import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.io.model.Article;
import jp.co.weltalin.android.news.util.WearDataParser;
import jp.co.weltalin.android.news.util.WearSettings;

public class DataLayerListenerService extends WearableListenerService {
    private static final String TAG = DataLayerListenerService.class.getSimpleName();

    private GoogleApiClient apiClient;

    private WearSettings dataHelper;

    @Override
    public void onDataChanged(DataEventBuffer data) {
        super.onDataChanged(data);

        // The events are frozen into a list first because the buffer is released on the next line,
        // and frozen copies stay usable after release.
        ArrayList<com.google.android.gms.wearable.DataEvent> events = FreezableUtils.freezeIterable(data);
        data.release();

        for(com.google.android.gms.wearable.DataEvent event : events) {
            // Deleted items are skipped, so only TYPE_CHANGED events reach the path checks below.
            if(event.getType() != com.google.android.gms.wearable.DataEvent.TYPE_CHANGED) continue;
            DataItem dataItem = event.getDataItem();
            String path = DataMapItem.fromDataItem(dataItem).getUri().getPath();
            if(OverlayPaths.OVERLAY_PATH.equals(path)) {
                OverlaySettings settings = WearDataParser.parseOverlaySettings(dataItem);
                // A disabled setting stops the service outright instead of being passed on as
                // enabled=false.
                if(settings.enabled) {
                    OverlayService.startWithSetting(this, settings.launchPosition, settings.launchDisplay, settings.enabled);
                } else {
                    OverlayService.stopOverlay(this);
                }
            } else if(OverlayPaths.REFRESH_SETTINGS_PATH.equals(path)) {
                RefreshSettings settings = WearDataParser.parseRefreshSettings(dataItem);
                // An interval of zero means no refresh, so the alarm is cancelled rather than
                // scheduled with a zero period.
                if(settings.intervalMillis == 0) {
                    RefreshService.cancelRefresh(this);
                } else {
                    RefreshService.scheduleRefresh(this, settings.intervalMillis);
                }
            } else if(OverlayPaths.ARTICLES_PATH.equals(path)) {
                // dataHelper.clear() runs before each new article list is parsed and sent. It
                // relies on onCreate having set dataHelper.
                dataHelper.clear();
                ArrayList<Article> articles = WearDataParser.parseArticles(dataItem);
                OverlayService.setArticles(this, articles);
            }
        }
    }

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);

        OverlayService.startOverlay(getApplicationContext());
    }

    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);

        OverlayService.stopOverlay(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        apiClient.connect();

        dataHelper = new WearSettings(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        apiClient.disconnect();
    }

}
