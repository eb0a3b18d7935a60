// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value map of one log item. Values are strings or nested {@link CustomLogList} /
 * {@link CustomLogMap} values; the whole map is sent as a JSON object.
 */
public class CustomLogMap extends HashMap<String, Object> {
    public CustomLogMap() {
        super();
    }

    /** Copies the given entries. */
    public CustomLogMap(Map<String, ?> values) {
        super(values);
    }
}
