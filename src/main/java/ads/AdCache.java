/*
 * Process-wide, thread-safe registry of AdItem objects keyed by non-empty strings. It is created
 * lazily on the first getInstance call and backed by a ConcurrentHashMap, so reads and writes from
 * different threads need no extra locking.
 */
package ads;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdCache {

    private static AdCache instance = null;
    private ConcurrentHashMap<String, AdItem> ads;

    private AdCache() {
        ads = new ConcurrentHashMap();
    }

    /**
     * synchronized makes the null check and the creation one step, so first callers on different
     * threads share a single instance.
     */
    public static synchronized AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public AdItem getAd(String key) {
        // TextUtils.isEmpty is true for both null and "", so either key counts as absent in every
        // method here.
        boolean empty = TextUtils.isEmpty(key);
        if (empty) {
            return null;
        }
        AdItem item = ads.get(key);
        return item;
    }

    public void removeAd(String key) {
        boolean empty = TextUtils.isEmpty(key);
        if (empty) {
            return;
        }
        ads.remove(key);
    }

    public void putAd(String key, AdItem item) {
        boolean empty = TextUtils.isEmpty(key);
        if (empty) {
            return;
        }
        // ConcurrentHashMap rejects null values with a NullPointerException, so a null item is
        // dropped here instead.
        if (item == null) {
            return;
        }
        ads.put(key, item);
    }

    /**
     * Returns the backing map itself, not a copy, so callers see later puts and removals and can
     * change the cache through it.
     */
    public Map<String, AdItem> getAll() {
        return ads;
    }
}
