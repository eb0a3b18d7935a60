// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds view, click and event log entries for one screen (hierarchy id) and hands them to
 * {@link CustomLogger}. The plain methods ask for an immediate send; the "Async" ones leave the
 * entry in the buffer until the next flush. Neither blocks the caller: sending runs on the
 * logger's own thread.
 */
public class CustomLogSender {
    private final String spaceId;
    private final String hierarchyId;

    /** spaceId may be empty; an empty hierarchyId falls back to the one configured at start. */
    public CustomLogSender(Context context, String spaceId, String hierarchyId) {
        this.spaceId = spaceId == null ? "" : spaceId;
        this.hierarchyId = hierarchyId == null ? "" : hierarchyId;
    }

    public void logView(String spaceId, CustomLogList<CustomLogMap> links, HashMap<String, String> data) {
        send(view(spaceId, links, data), true);
    }

    public void logAsyncView(String spaceId, CustomLogList<CustomLogMap> links, HashMap<String, String> data) {
        send(view(spaceId, links, data), false);
    }

    public void logClick(String spaceId, String module, String link, String pos, HashMap<String, String> data) {
        send(click(spaceId, module, link, pos, data), true);
    }

    public void logAsyncClick(String spaceId, String module, String link, String pos, HashMap<String, String> data) {
        send(click(spaceId, module, link, pos, data), false);
    }

    public void logEvent(String eventName, HashMap<String, String> data) {
        JSONObject entry = entry("event", this.spaceId, hierarchyId, data);
        put(entry, "event", eventName);
        send(entry, false);
    }

    /** Sends an app-start event with the given data at once, under the configured hierarchy id. */
    public static void logStart(Context context, String spaceId, HashMap<String, String> data) {
        JSONObject entry = entry("start", spaceId, "", data);
        CustomLogger.getInstance().enqueue(entry, true);
    }

    private JSONObject view(String spaceId, CustomLogList<CustomLogMap> links, Map<String, String> data) {
        JSONObject entry = entry("view", pick(spaceId), hierarchyId, data);
        put(entry, "links", JSONObject.wrap(links == null ? new CustomLogList<CustomLogMap>() : links));
        return entry;
    }

    private JSONObject click(String spaceId, String module, String link, String pos, Map<String, String> data) {
        JSONObject entry = entry("click", pick(spaceId), hierarchyId, data);
        put(entry, "module", module);
        put(entry, "link", link);
        put(entry, "pos", pos);
        return entry;
    }

    private String pick(String callSpaceId) {
        return callSpaceId == null || callSpaceId.isEmpty() ? this.spaceId : callSpaceId;
    }

    private void send(JSONObject entry, boolean immediate) {
        CustomLogger.getInstance().enqueue(entry, immediate);
    }

    static JSONObject entry(String type, String spaceId, String hierarchyId, Map<String, String> data) {
        JSONObject entry = new JSONObject();
        put(entry, "type", type);
        put(entry, "hierarchyId", hierarchyId == null || hierarchyId.isEmpty()
                ? CustomLogger.getInstance().getHierarchyId() : hierarchyId);
        if (spaceId != null && !spaceId.isEmpty()) {
            put(entry, "spaceId", spaceId);
        }
        put(entry, "data", new JSONObject(data == null ? new HashMap<String, String>() : data));
        return entry;
    }

    private static void put(JSONObject entry, String key, Object value) {
        try {
            entry.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
            // Keys are non-null and values are strings or JSON values, so put does not fail.
        }
    }
}
