/*
 * Queues action records as maps and passes them, one JSON string per record, to the core logger's
 * sendLog. Each log method writes an action id and the current connection type into the caller's
 * map, appends the map to the pending list and then checks whether a flush is due. A flush is due
 * five seconds after the last complete flush or once thirty records are queued. TrackerImpl's tick
 * and pause tasks also call flushIfDue and flush from its executor thread, while the log methods
 * and flush hold this object's lock.
 */
package analytics2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventBuffer {

    private Context context;

    private String token;

    private jp.co.weltalin.android.yas.core.CoreLogger yasLogger;

    private List<Map<String, Object>> pending;

    /**
     * Time of the last complete flush, in milliseconds. The constructor sets it to the current
     * time, so the first time-based flush comes five seconds after construction.
     */
    private long lastFlushTime;

    EventBuffer(Context context, String sdkid) {
        super();
        yasLogger = jp.co.weltalin.android.yas.core.CoreLogger.getInstance();

        pending = new ArrayList<>();

        lastFlushTime = 0;

        this.context = context;
        token = sdkid;

        lastFlushTime = System.currentTimeMillis();
    }

    /**
     * Writes the record's content_id only when the debug level is at least 10, so level 20 enables
     * it as well.
     */
    private void logDebug(String event, Map<String, Object> extra) {
        if (TrackerImpl.getDebugLevel() >= 10) {
            Util.logVerbose("[" + event + "] content_id = " + extra.get("content_id"));
        }
    }

    /**
     * Returns "NA" unless every lookup succeeds: context, package manager, granted permission,
     * connectivity manager and active network. Only a connected network with a non-empty type name
     * replaces it.
     */
    private String getConnectionType() {
        String networkType = "NA";
        if (context == null) {
            return networkType;
        }
        // ACCESS_NETWORK_STATE パーミッションが付与されていない場合 CM#getActiveNetworkInfo() にて SecurityException が発生
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return networkType;
        }
        final int result = packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
        if (result != PackageManager.PERMISSION_GRANTED) {
            return networkType;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return networkType;
        }
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return networkType;
        }

        if (networkInfo.isConnected() && !networkInfo.getTypeName().equals("")) {
            networkType = networkInfo.getTypeName();
        }
        return networkType;
    }

    /**
     * Flushes once 5000 ms have passed since the last complete flush or 30 records are pending.
     * For example, the 30th record queued within five seconds triggers a flush. This method takes
     * no lock itself, but flush does.
     */
    void flushIfDue() {
        if (System.currentTimeMillis() - lastFlushTime >= 5000L || pending.size() >= 30)
            flush();
    }

    /**
     * The caller's map is changed in place and kept in the queue, so the caller must not reuse it.
     * logDebug runs after any flush and still reads the map.
     */
    synchronized void logGoToContent(Map<String, Object> extra) {
        extra.put("action_id", "go_to_content");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("go_to_content", extra);
    }

    synchronized void logPageView(Map<String, Object> extra) {
        extra.put("action_id", "pageview");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("pageview", extra);
    }

    /**
     * An empty queue returns at once and leaves lastFlushTime unchanged, so an idle buffer is
     * checked again on every later call once five seconds have passed.
     */
    synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        int i = 0;
        try {
            // Each record becomes its own JSON object. The map's keys go in first, so the fixed
            // sdk and os fields written after them replace any map entries with the same names.
            for (; i < pending.size(); i++) {
                JSONObject jsonObject = new JSONObject();

                Map<String, Object> actionMap = pending.get(i);

                for (Map.Entry<String, Object> entry : actionMap.entrySet()) {
                    String entryKey = entry.getKey();
                    // A List under entities becomes a JSON array. Any other value under that key
                    // is logged and then stored as is by the put below.
                    if (entryKey.equals("entities")) {
                        if (entry.getValue() instanceof List<?>) {
                            List<?> entryList = (List<?>) entry.getValue();
                            jsonObject.put("entities", new JSONArray(entryList));
                            continue;
                        }
                        Util.logInfo("entities" + "\u304cList\u578b\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002");
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("sdk", Util.sdkName);
                jsonObject.put("sdk_ver", Util.sdkVersion);
                jsonObject.put("os", "android");
                jsonObject.put("osver", Util.osVersion);

                jsonObject.put("extension", "YASUserActionLogger-Android");
                final String extensionVersion = "2.6.0";
                jsonObject.put("extension_ver", extensionVersion);
                String body = jsonObject.toString();
                // The record's action_id is passed as the third argument. Records from the
                // unidentified-screen methods carry whatever action_id the caller put in the map,
                // and a missing one passes null.
                yasLogger.sendLog(token, "yas_useractionpool", (String) actionMap.get("action_id"), body);
                Util.logInfo("YASCore\u306b\u30ed\u30b0\u3092\u767b\u9332\u3057\u307e\u3057\u305f\u3002"
                        + "\u767b\u9332\u30ed\u30b0\u6570 " + pending.size());
            }

            // Reached only after every record was sent, so the queue is emptied and the flush time
            // is reset together.
            pending.clear();
            lastFlushTime = System.currentTimeMillis();
        } catch (JSONException e) {
            // Example: with five records and a failure at index 2, records 0 to 2 are dropped, and
            // records 3 and 4 stay queued for the next flush.
            Util.logError(e);
            // The entries before the one that failed were passed on; they leave the buffer with
            // it, as it can never be encoded. lastFlushTime is left unchanged.
            pending.subList(0, i + 1).clear();
        }
    }

    /**
     * Unlike the other log methods, this one writes no action_id. It also logs an info message
     * after the debug line.
     */
    synchronized void logUnidentifiedScreen(Map<String, Object> extra) {
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("", extra);
        Util.logInfo("\u753b\u9762\uff08\u30ea\u30b9\u30c8/\u30c0\u30a4\u30b8\u30a7\u30b9\u30c8/\u8a73\u7d30\uff09\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
                + "\u30a2\u30af\u30b7\u30e7\u30f3\u304c\u5224\u5225\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
    }

    /**
     * Same steps as logUnidentifiedScreen.
     */
    synchronized void logUnidentifiedScreenEvent(Map<String, Object> extra) {
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("", extra);
        Util.logInfo("\u753b\u9762\uff08\u30ea\u30b9\u30c8/\u30c0\u30a4\u30b8\u30a7\u30b9\u30c8/\u8a73\u7d30\uff09\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"
                + "\u30a2\u30af\u30b7\u30e7\u30f3\u304c\u5224\u5225\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
    }

    /**
     * The list, digest and detail start and end methods differ only in the action_id they write.
     */
    synchronized void logViewContentListStart(Map<String, Object> extra) {
        extra.put("action_id", "view_content_list_start");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_list_start", extra);
    }


    synchronized void logViewContentListEnd(Map<String, Object> extra) {
        extra.put("action_id", "view_content_list_end");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_list_end", extra);
    }

    synchronized void logViewContentDigestStart(Map<String, Object> extra) {
        extra.put("action_id", "view_content_digest_start");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_digest_start", extra);
    }


    synchronized void logViewContentDigestEnd(Map<String, Object> extra) {
        extra.put("action_id", "view_content_digest_end");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_digest_end", extra);
    }

    synchronized void logViewContentDetailStart(Map<String, Object> extra) {
        extra.put("action_id", "view_content_detail_start");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_detail_start", extra);
    }

    synchronized void logViewContentDetailEnd(Map<String, Object> extra) {
        extra.put("action_id", "view_content_detail_end");
        extra.put("connection_type", getConnectionType());
        pending.add(extra);
        flushIfDue();
        logDebug("view_content_detail_end", extra);
    }
}
