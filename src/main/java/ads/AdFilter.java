/*
 * Narrows a map of ads to those whose VideoAdView tracker ViewUtils.isAttached reports as
 * attached, in the map's iteration order.
 */
package ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.videoads.util.ViewUtils;
import videoads.VideoAdView;

public final class AdFilter {

    public static List<AdItem> collectVisible(Map<String, AdItem> store) {
        // A null map yields null rather than an empty list, so callers must handle both.
        if (store == null) {
            return null;
        }
        List<AdItem> items = new ArrayList<>();
        Iterator<AdItem> iterator = store.values().iterator();
        while (iterator.hasNext()) {
            AdItem item = iterator.next();
            // Null items and items without a tracker are skipped before the attach check, so
            // isAttached never receives null.
            if (item == null) {
                continue;
            }
            VideoAdView tracker = item.getViewTracker();
            if (tracker == null) {
                continue;
            }
            boolean attached = ViewUtils.isAttached(tracker);
            if (!attached) {
                continue;
            }
            items.add(item);
        }
        return items;
    }
}
