/*
 * Static facade over the shared AdCache, whose entries are keyed by a SHA-256 management ID built
 * from a slot ID and an optional creative ID. loadAd reuses, replaces or creates the VideoAdView
 * for that ID and starts its load through a LoadListenerAdapter. showAd opens a loaded view full
 * screen. pauseAll, startAll and destroyAdByKeyName walk all cached entries and act on their
 * tracked views. The cache is fetched lazily at each entry point. Most methods are synchronized on
 * the class; loadAd and showAd are not.
 */
package videoads;

import ads.AdCache;
import ads.AdFilter;
import ads.AdItem;
import ads.AdVisibilityManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import melbevia.util.AdLog;
import melbevia.util.StringDefaults;

import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;

/* 動画広告管理クラス
 * 複数の広告を一括で管理するためのクラス
 */
public final class VideoAdManager {
    /**
     * Null until the first call that needs it; every method here that reads it first assigns
     * AdCache.getInstance() when it is null.
     */
    private static AdCache manager;
    private static boolean ready = false;
    private static boolean enabled = false;
    private static boolean paused = false;
    public static boolean loadAd(Context context, String slotId, String creatifyId, Object data, boolean playOnLoad, AdLoadListener listener, boolean autoRelease, boolean embed) {
        // Rejects a null context, an empty slotId and null data up front, returning false before
        // touching the cache.
        if(context == null) return false;
        if(TextUtils.isEmpty(slotId)) return false;
        if(data == null) return false;

        if(manager == null) {
            manager = AdCache.getInstance();
        }

        // An empty result means the ID could not be built (see buildManagementId), so loading is
        // refused.
        String managementId = buildManagementId(slotId, creatifyId);
        if(TextUtils.isEmpty(managementId)) {
            return false;
        }

        VideoAdView adView;
        // There are three cases. With no entry, a fresh view is built. A disabled entry is reset
        // to enabled, unpaused, not completed and not skipped, its old view is released, and a
        // fresh view is built. An enabled entry reuses its tracked view, which may be null and
        // then makes the call return false.
        AdItem adInfo = manager.getAd(managementId);
        if(adInfo == null) {
            adView = new VideoAdView(context, data, autoRelease, embed);
        } else if(!adInfo.isEnabled()) {
            adInfo.setEnabled(true);
            adInfo.setPaused(false);
            adInfo.setCompleted(false);
            adInfo.setSkipped(false);
            VideoAdView prevAd = adInfo.getViewTracker();
            if(null != prevAd) {
                prevAd.release();
            }

            adView = new VideoAdView(context, data, autoRelease, embed);
        } else {
            adView = adInfo.getViewTracker();
        }

        if(adView == null) return false;
        // inflate is always false here. true means only that loading was requested; success or
        // failure reaches the listener later through the adapter.
        adView.load(slotId, creatifyId, data, false, playOnLoad,  new LoadListenerAdapter(listener, adView));

        return true;
    }

    // slotIdとcreatifyIdからManagementIdを生成する
    public static String buildManagementId(String slotId, String creatifyId) {
        // An empty slotId yields the empty default, which callers treat as failure through
        // TextUtils.isEmpty.
        if(TextUtils.isEmpty(slotId)) {
            return StringDefaults.EMPTY;
        }
        String managementId;

        try {
            // For example, slot "s1" with creative "c9" hashes "s1c9". With a null or empty
            // creatifyId only "s1" is hashed, so all such loads for that slot share one management
            // ID.
            String key = !TextUtils.isEmpty(creatifyId) ? slotId + creatifyId : slotId;
            managementId = jp.co.weltalin.android.videoads.util.HashUtils.hash(key, "SHA-256");
        } catch (NoSuchAlgorithmException e) {
            AdLog.warnWithTag("YJVideoAdSDK", "Failed to loading a video ad as missing generated ManagementId");
            return StringDefaults.EMPTY;
        }
        if(TextUtils.isEmpty(managementId)) {
            AdLog.warnWithTag("YJVideoAdSDK", "Failed to loading a video ad as ManagementId is empty");
            return StringDefaults.EMPTY;
        }

        return managementId;
    }

    // 完了済みもしくはスキップ済みの広告の有無を確認する
    private static boolean hasActiveAd() {
        if(manager == null) {
            manager = AdCache.getInstance();
        }

        Map<String, AdItem> adsInfo = manager.getAll();
        if(adsInfo == null) return false;

        for (AdItem curInfo : adsInfo.values()) {
            if(curInfo == null) continue;

            // Returns true at the first entry that is completed or skipped, and passes over
            // entries that are neither. A null map, or a map with no such entry, yields false.
            if (!curInfo.isCompleted() && !curInfo.isSkipped()) continue;
            return true;
        }

        return false;
    }

    // 画面に表示されている動画広告を一時停止する
    public static synchronized void pauseAll() {
        paused = true;

        if(manager == null) {
            manager = AdCache.getInstance();
        }
        // Only entries that AdFilter reports as visible get pause() followed by stop(); stop()
        // reaches the delegate's restartPlayback. The full map is then handed to
        // AdVisibilityManager.pauseHidden for the rest.
        Collection<AdItem> visibles = AdFilter.collectVisible(manager.getAll());
        for(AdItem curInfo : visibles) {
            if(curInfo == null) continue;

            VideoAdView curView = curInfo.getViewTracker();
            if(curView == null) continue;

            curView.pause();
            curView.stop();
        }

        AdVisibilityManager.pauseHidden(manager.getAll());
    }

    // 画面に表示されている動画広告の再生を開始する
    public static synchronized void startAll() {
        if(manager == null) {
            manager = AdCache.getInstance();
        }

        Collection<AdItem> visibles = AdFilter.collectVisible(manager.getAll());
        for(AdItem curInfo : visibles) {
            if(curInfo == null) continue;

            VideoAdView curView = curInfo.getViewTracker();
            if(curView == null) continue;

            // Playback is restarted through stop(), which calls each visible view delegate's
            // restartPlayback; resume() is not used here.
            curView.stop();
        }
    }

    // keyNameに一致する広告を破棄する; 完了済みもしくはスキップ済みの広告がある場合は何もしない
    public static synchronized void destroyAdByKeyName(String keyName) {
        if(TextUtils.isEmpty(keyName)) return;
        // Nothing is released while any cached ad is completed or skipped. Otherwise every view
        // whose key name equals keyName is released.
        if(hasActiveAd()) return;

        if(manager == null) {
            manager = AdCache.getInstance();
        }
        destroyAdsWithKey(manager.getAll(), keyName);
    }

    // priorAdsのうちKeyNameがloopKeyと一致する広告を破棄する
    private static synchronized void destroyAdsWithKey(Map<String, AdItem> priorAds, String loopKey) {
        if(null == priorAds) return;
        if(TextUtils.isEmpty(loopKey)) return;

        for(AdItem curInfo : priorAds.values()) {
            if(curInfo == null) continue;

            VideoAdView curView = curInfo.getViewTracker();
            if(curView == null) continue;

            // The key name comes from the view delegate's getAdUnitId and is compared with
            // TextUtils.equals, which treats two nulls as equal.
            if(!TextUtils.equals(loopKey, curView.getKeyName())) {
                continue;
            }

            curView.release();
        }
    }

    // 動画広告の有効フラグを設定する
    public static synchronized void setEnabled(boolean enabled) {
        // Synchronized like isEnabled, so the flag is written and read under the class lock.
        VideoAdManager.enabled = enabled;
    }

    // 動画広告表示画面を表示する
    public static boolean showAd(Activity activity, String slotId, String creatifyId) {
        if(activity == null) return false;

        // The lookup uses the same ID derivation as loadAd, so slotId and creatifyId must match
        // the ones used when loading. It returns false when there is no entry, no view, or a view
        // that is not yet loaded.
        String managementId = buildManagementId(slotId, creatifyId);
        if(TextUtils.isEmpty(managementId)) {
            return false;
        }


        if(manager == null) {
            manager = AdCache.getInstance();
        }

        AdItem adInfo = manager.getAd(managementId);
        if(adInfo == null)  {
            return false;
        }

        VideoAdView videoAd = adInfo.getViewTracker();
        if(videoAd != null && videoAd.isLoaded()) {
            return videoAd.show(activity);
        }

        return false;
    }

    // 有効フラグを取得する
    public static synchronized boolean isEnabled() {
        return enabled;
    }
    // 準備完了フラグを取得する
    public static synchronized boolean isReady() { return ready; }
}
