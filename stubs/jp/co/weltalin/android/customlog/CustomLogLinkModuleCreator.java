// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the links shown in one module of a screen and builds the module's log item.
 * <p>
 * The item built by {@link #get()} has the form
 * {@code {"module": name, "links": [{"link": l, "pos": p, "params": {...}}, ...]}}.
 */
public class CustomLogLinkModuleCreator {
    private final String module;
    private final CustomLogList<CustomLogMap> links = new CustomLogList<>();
    private final Map<String, Integer> linkCounts = new HashMap<>();

    public CustomLogLinkModuleCreator(String module) {
        this.module = module;
    }

    /**
     * Adds a link without an explicit position: the position is the number of times this link name
     * has been added so far, starting at 1.
     */
    public CustomLogLinkModuleCreator addLinks(String link) {
        Integer count = linkCounts.get(link);
        return addLinks(link, Integer.toString(count == null ? 1 : count + 1));
    }

    public CustomLogLinkModuleCreator addLinks(String link, String pos) {
        return addLinks(link, pos, null);
    }

    /** params may be null or empty; it is copied, so later changes to it are not logged. */
    public CustomLogLinkModuleCreator addLinks(String link, String pos, CustomLogMap params) {
        // Links without a name cannot be told apart in the log and are skipped.
        if (link == null || link.isEmpty()) {
            return this;
        }
        Integer count = linkCounts.get(link);
        linkCounts.put(link, count == null ? 1 : count + 1);

        CustomLogMap item = new CustomLogMap();
        item.put("link", link);
        item.put("pos", pos == null ? "0" : pos);
        if (params != null && !params.isEmpty()) {
            item.put("params", new CustomLogMap(params));
        }
        links.add(item);
        return this;
    }

    /** Builds the module item from the links added so far; the creator can keep adding. */
    public CustomLogMap get() {
        CustomLogMap result = new CustomLogMap();
        result.put("module", module);
        CustomLogList<CustomLogMap> copy = new CustomLogList<>();
        copy.addAll(links);
        result.put("links", copy);
        return result;
    }
}
