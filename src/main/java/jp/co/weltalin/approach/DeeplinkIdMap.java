/*
 * Stores the current, install and original deeplink ids with their timestamps under six fixed ap_
 * keys; null arguments are stored as null values.
 */
package jp.co.weltalin.approach;

import java.util.HashMap;

// Deeplink ids and their timestamps
class DeeplinkIdMap extends HashMap<String, String> {
    DeeplinkIdMap(InstallDeeplinkIdManager manager, String deeplinkId, String timestamp, String installDeeplinkId, String installTimestamp, String originalDeeplinkId, String originalTimestamp) {
        put("ap_dlid", deeplinkId);
        put("ap_ts", timestamp);
        put("ap_dlidi", installDeeplinkId);
        put("ap_tsi", installTimestamp);
        put("ap_dlido", originalDeeplinkId);
        put("ap_tso", originalTimestamp);
    }
}
