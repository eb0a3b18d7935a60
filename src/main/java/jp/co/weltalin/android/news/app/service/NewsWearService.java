/*
 * Receives messages from a paired wearable through the Wearable API and routes each one by its
 * path to an action: opening an article, refreshing article data, downloading an image for a list
 * position, or opening a URL. The route key is built from the host and path of the message path
 * parsed as a URI. Query parameters carry the image options, and the payload bytes carry the
 * article data or URL. Image requests are posted to the main thread as tasks that call back into
 * this service for a lazily built image loader. Finished images leave through notifyImageReady on
 * a background executor.
 */
package jp.co.weltalin.android.news.app.service;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import jp.co.weltalin.android.news.common.data.update.DataUpdateListener;
import jp.co.weltalin.android.news.common.data.update.DataUpdater;
import jp.co.weltalin.android.news.common.image.BitmapCache;
import jp.co.weltalin.android.news.common.image.WearImageLoader;
import news.browser.UrlOpener;
import jp.co.weltalin.android.news.v2.app.yahooanalytics.NewsYahooAnalytics;
import jp.co.weltalin.android.news.common.manager.WearDataManager;
import jp.co.weltalin.android.news.common.sync.core.SyncManager;
import jp.co.weltalin.android.news.common.util.ArticleOpener;
import melbevia.util.TaskExecutor;
import jp.co.weltalin.android.news.common.util.ResultListener;

public class NewsWearService extends WearableListenerService {

    /**
     * This is static and has three states. Null means not yet checked, so isFirstUpdate is
     * consulted at most once per process; after the initial settings are sent it stays false, and
     * later update requests only refresh.
     */
    private static Boolean articleUpdatePending = null;

    private Handler mainHandler = null;

    BitmapCache imageCache = null;
    private WearImageLoader imageLoader = null;

    private DataUpdater dataUpdater = null;
    private SyncManager syncManager = null;

    private final ResultListener<Boolean> updateCallback = new WearSyncListener(this);
    private final DataUpdateListener dataCallback = new WearDataUpdateListener(this);

    @Override
    public void onCreate() {
        super.onCreate();
        NewsYahooAnalytics.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader = null;
    }

    @Override
    public void onMessageReceived(MessageEvent event) {
        // The payload is decoded with the platform default charset; an empty payload becomes an
        // empty string, which the handlers below treat as missing data.
        String data = new String(event.getData());
        String path = event.getPath();
        Uri uri;
        String events;
        if(!TextUtils.isEmpty(path)) {
            uri = Uri.parse(path);
        } else {
            return;//なにもしません。
        }
        events = "/"+uri.getHost() + uri.getPath();
        if(events.equals("/news/open_article")) {
            if(!TextUtils.isEmpty(data)) {
                ArticleOpener.open(this, data);
            }
        } else if(events.equals("/news/update_article")) {
            if(articleUpdatePending == null) {
                articleUpdatePending = WearDataManager.isFirstUpdate();
            }
            // The comparison unboxes the Boolean, which cannot be null here because it was filled
            // in just above.
            if(articleUpdatePending == true) {
                articleUpdatePending = false;
                WearDataManager.sendInitialSettings(this);
            }
            refreshData(true);
        } else if(events.equals("/news/dl_image")) {
            String posStr = uri.getQueryParameter("position");
            String scale = uri.getQueryParameter("scale");
            String sizeStr = uri.getQueryParameter("size");
            if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(posStr)) {
                // The size defaults to 100 when absent; a non-numeric position or size makes
                // parseInt throw NumberFormatException out of this callback.
                int size = 100;
                if(!TextUtils.isEmpty(sizeStr)) {
                    size = Integer.parseInt(sizeStr);
                }
                // Only a scale of exactly "large" turns on the cut flag; any other or missing
                // value leaves it off.
                loadImageAsync(data, Integer.valueOf(Integer.parseInt(posStr)), size, "large".equals(scale));
            }
        }else if(events.equals("/news/rd")) {
            new UrlOpener(this).openUrl(data);
        }
    }

    /**
     * Code 1 puts the article settings under "/news/settings/article" with a settings callback,
     * code 2 runs the settings task on the executor, and any other code does nothing.
     */
    protected void dispatchAction(int nextAction) {
        switch (nextAction) {
            case 1:
                WearDataManager.putData(new WearSettingsCallback(this), "/news/settings/article");
                break;
            case 2:
                TaskExecutor.submitTask(new WearSettingsTask(this));
                break;
        }
    }
    /**
     * The main-looper Handler is made once, so every download task runs on the main thread
     * whatever thread delivered the message.
     */
    private final void loadImageAsync(final String url, final int position, final int size, final boolean cut) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new WearImageDownloadTask(this, url, size, position,cut));
    }

    /**
     * Built on first use from the shared BitmapCache; onDestroy clears the loader, so a later call
     * builds a new one.
     */
    final WearImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageCache = BitmapCache.getInstance(getApplicationContext());
            imageLoader = new WearImageLoader(getApplicationContext(), imageCache);
        }
        return imageLoader;
    }
    /**
     * Static, so download tasks can report without holding the service; the send runs on the
     * executor.
     */
    static final void notifyImageReady(final String url, final Bitmap bmp, final int position, final boolean fitCrop,final int size) {
        TaskExecutor.submitTask(new WearImageSendTask(url, bmp, position,fitCrop, size));
    }

    /**
     * Both helpers are created once with the application context and the listener fields; the
     * updater always runs before the sync, and both get the same refresh flag.
     */
    protected void refreshData(boolean refresh) {
        if (dataUpdater == null) {
            dataUpdater = new DataUpdater(getApplicationContext(), dataCallback);
        }
        if (syncManager == null) {
            syncManager = new SyncManager(getApplicationContext(), updateCallback);
        }
        dataUpdater.update(refresh);
        syncManager.sync(refresh);
    }
}
