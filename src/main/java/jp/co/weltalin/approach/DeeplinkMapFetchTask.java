/*
 * Resolves one deeplink against a domain pattern map on the manager's executor. It tries the cache
 * first when the policy allows, and otherwise loads the map over the network. The result reaches
 * the callback either here or later through NetworkLoadCallback, which reuses this task's fields.
 */
package jp.co.weltalin.approach;

import android.net.Uri;

import jp.co.weltalin.approach.data.DeeplinkMapData;
import jp.co.weltalin.approach.data.DeeplinkMapResponse;
import app.deeplink.DeeplinkMatcher;

class DeeplinkMapFetchTask implements Runnable {

    /**
     * Holds fetchDeeplink's deepLink argument; the deeplink field below receives fetchDeeplink's
     * referer.
     */
    final String url;
    final DeeplinkMapManager manager;
    final ApproachParam.CacheControl cacheControl;
    final int expire;
    final DeeplinkMapManager.DeeplinkMapCallback callback;
    final String deeplink;

    DeeplinkMapFetchTask(DeeplinkMapManager manager,
                         String url,  ApproachParam.CacheControl cacheControl,int maxAge, DeeplinkMapManager.DeeplinkMapCallback callback,String deeplink) {
        this.manager = manager;
        this.url = url;
        this.cacheControl = cacheControl;
        this.expire = maxAge;
        this.callback = callback;
        this.deeplink = deeplink;
    }

    @Override
    public void run() {
        String deeplinkHost = Uri.parse(url).getHost();

        if (cacheControl == ApproachParam.CacheControl.FORCE_CACHE ||
                cacheControl == ApproachParam.CacheControl.USE_CACHE) {
            DeeplinkMapResponse domainMap;

            // A miss under USE_CACHE, or a hit with no matching pattern under either cache policy,
            // falls through to the network load below; any other policy skips the cache entirely.
            domainMap = manager.databaseProvider.read(new CacheLookupQuery(this, deeplinkHost));
            if (domainMap == null) {
                //cache-only is enabled. skip resolving an url
                if (cacheControl == ApproachParam.CacheControl.FORCE_CACHE) {
                    callback.onNotFound();
                    return;
                }
            } else {
                //matching a pattern
                DeeplinkMapData mapData = DeeplinkMatcher.resolveDeeplink(url, deeplink, domainMap);
                if (mapData != null) {
                    callback.onFound(mapData);
                    return;
                }
            }
        }
        //load map
        manager.cacheDataAccessor.fetchMapForDomain(deeplinkHost, new NetworkLoadCallback(this));
    }
}
