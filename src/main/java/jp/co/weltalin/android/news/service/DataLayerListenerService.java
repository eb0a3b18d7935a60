package jp.co.weltalin.android.news.service;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.data.g;
import com.google.android.gms.wearable.ae;
import com.google.android.gms.wearable.ai;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.y;

import java.util.ArrayList;

import jp.co.weltalin.android.news.OverlaySettings;
import jp.co.weltalin.android.news.RefreshSettings;
import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.io.model.Article;
import jp.co.weltalin.android.news.util.WearDataParser;
import jp.co.weltalin.android.news.util.WearSettings;

/**
 * Dispatches incoming data items by path to the overlay and refresh services. Paths other than the
 * three handled here are ignored.
 */
public class DataLayerListenerService extends ai {
    private static final String TAG = DataLayerListenerService.class.getSimpleName();

    private i apiClient;

    private WearSettings dataHelper;

    @Override
    public void a(k data) {
        super.a(data);

        ArrayList<com.google.android.gms.wearable.j> events = g.a(data);
        data.d();

        // Each event is handled on its own, so a batch carrying several paths applies all of them
        // in the order received.
        for(com.google.android.gms.wearable.j event : events) {
            l dataItem = event.b();
            String path = p.a(dataItem).a().getPath();
            if(OverlayPaths.OVERLAY_PATH.equals(path)) {
                OverlaySettings settings = WearDataParser.parseOverlaySettings(dataItem);
                // A disabled setting stops the service outright instead of forwarding the flag.
                // Stopping removes every overlay window in OverlayService.onDestroy.
                if(settings.enabled) {
                    OverlayService.startWithSetting(this, settings.launchPosition, settings.launchDisplay, settings.enabled);
                } else {
                    OverlayService.stopOverlay(this);
                }
            } else if(OverlayPaths.REFRESH_SETTINGS_PATH.equals(path)) {
                RefreshSettings settings = WearDataParser.parseRefreshSettings(dataItem);
                // An interval of 0 means refresh is off: the repeating alarm is cancelled rather
                // than scheduled with a zero period.
                if(settings.intervalMillis == 0) {
                    RefreshService.cancelRefresh(this);
                } else {
                    RefreshService.scheduleRefresh(this, settings.intervalMillis);
                }
            } else if(OverlayPaths.ARTICLES_PATH.equals(path)) {
                // Stored settings are cleared before the new article list is parsed and handed on.
                dataHelper.clear();
                ArrayList<Article> articles = WearDataParser.parseArticles(dataItem);
                OverlayService.setArticles(this, articles);
            }
        }
    }

    @Override
    public void a(y node) {
        super.a(node);

        OverlayService.startOverlay(getApplicationContext());
    }

    @Override
    public void b(y node) {
        super.b(node);

        OverlayService.stopOverlay(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new com.google.android.gms.common.api.j(this).a(ae.m).b();
        apiClient.b();

        // Created here so it exists before any data callback reaches the clear() call below.
        dataHelper = new WearSettings(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        apiClient.c();
    }

}
