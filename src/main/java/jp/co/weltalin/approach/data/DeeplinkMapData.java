/*
 * Holds one deeplink map entry parsed from a JSON object, optionally bound to a concrete URI. The
 * JSON constructor reads each field with a null or zero fallback and converts the web_regex_query
 * array into a key-to-pattern map, wrapping parse errors in IllegalArgumentException. The copy
 * constructor takes every field from an existing instance, attaches a URI and gives the regex
 * query map its own copy. equals and hashCode cover the same fifteen fields, so instances behave
 * as set members or map keys only while no field, including the returned query map, is changed.
 */
package jp.co.weltalin.approach.data;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonで取得した1つのdeeplinkmapのデータ。
 */
public class DeeplinkMapData {


    private String action;
    private String appRegex;
    private String clientId;
    private String domain;
    private String iconUrl;
    private String identifier;
    private String launch;
    private String mapId;
    private String name;
    /**
     * 0 when the JSON has no priority.
     */
    private int priority;
    private String storeUrl;
    private String tag;
    private String webRegex;
    /**
     * Key-to-pattern pairs from web_regex_query; for instances parsed from JSON it is empty, not
     * null, when the array is absent.
     */
    private HashMap<String, String> webRegexQuery;
    /**
     * Null for instances parsed from JSON; only the copy constructor sets it.
     */
    private Uri uri = null;

    /**
     * Every field is compared, including priority. A null field equals only a null field in the
     * other object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeeplinkMapData that = (DeeplinkMapData) o;

        if (priority != that.priority) return false;
        if (mapId != null ? !mapId.equals(that.mapId)
                : that.mapId != null) return false;
        if (domain != null ? !domain.equals(that.domain)
                : that.domain != null) return false;
        if (identifier != null ? !identifier.equals(that.identifier)
                : that.identifier != null) return false;
        // Because uri takes part, a copy made with a URI never equals its JSON-parsed source,
        // whose uri is null.
        if (uri != null ? !uri.equals(that.uri)
                : that.uri != null) return false;
        if (storeUrl != null ? !storeUrl.equals(that.storeUrl)
                : that.storeUrl != null) return false;
        if (webRegex != null ? !webRegex.equals(that.webRegex)
                : that.webRegex != null) return false;
        // Map equality compares entries, so the plain HashMap in a copy equals the WebRegexQuery
        // it was copied from.
        if (webRegexQuery != null ? !webRegexQuery.equals(that.webRegexQuery)
                : that.webRegexQuery != null) return false;
        if (appRegex != null ? !appRegex.equals(that.appRegex)
                : that.appRegex != null) return false;
        if (action != null ? !action.equals(that.action)
                : that.action != null) return false;
        if (clientId != null ? !clientId.equals(that.clientId)
                : that.clientId != null) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl)
                : that.iconUrl != null) return false;
        if (launch != null ? !launch.equals(that.launch)
                : that.launch != null) return false;
        if (name != null ? !name.equals(that.name)
                : that.name != null) return false;
        return tag != null ? tag.equals(that.tag) : that.tag == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, so equal objects give
        // equal hashes; priority is added last as it is.
        int result = mapId != null ? mapId.hashCode() : 0;
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (storeUrl != null ? storeUrl.hashCode() : 0);
        result = 31 * result + (webRegex != null ? webRegex.hashCode() : 0);
        result = 31 * result + (webRegexQuery != null ? webRegexQuery.hashCode() : 0);
        result = 31 * result + (appRegex != null ? appRegex.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (launch != null ? launch.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + priority;
        return result;
    }

    /**
     * A non-static inner class, so it needs an enclosing DeeplinkMapData, which the JSON
     * constructor provides.
     */
    public class WebRegexQuery extends HashMap<String, String> {

        public static final String KEY_KEY = "key";
        public static final String KEY_PATTERN = "pattern";

        /**
         * DeeplinkMap (JSON)の WebRegexQuery をHashMapに変換するクラス。
         * {
         *     "key": "キー",
         *     "pattern": "正規表現"
         * }
         * という構造を { "キー" : "正規表現" } にする。
         * @param queries web_regex_query のJSON配列
         * @throws JSONException プロパティ異常のパースエラー時スロー
         */
        public WebRegexQuery(JSONArray queries) throws JSONException {
            if (queries == null) { return; }   // 何もしない
            // 配列を走査して、キーと正規表現を取り出す
            for (int i = 0; i < queries.length(); i++) {
                // getJSONObject and getString throw when an element is not an object or lacks key
                // or pattern; the JSON constructor turns that into IllegalArgumentException.
                JSONObject query = queries.getJSONObject(i);
                String key = query.getString(KEY_KEY);
                String pattern = query.getString(KEY_PATTERN);
                // A repeated key keeps the last pattern:
                // [{key:"id",pattern:"a"},{key:"id",pattern:"b"}] gives {"id":"b"}.
                this.put(key, pattern);
            }
        }
    }

    private DeeplinkMapData() {
    }

    /**
     * Jsonからパースしてデータ保持クラスを作成する。
     *
     * @param json ApproachのDeeplink情報(JSON)
     */
    public DeeplinkMapData(@NonNull JSONObject json) {
        try {
            // A missing key leaves the field null rather than empty, so callers must null-check
            // each string.
            mapId = json.optString("map_id", null);
            domain = json.optString("domain", null);
            identifier = json.optString("identifier", null);
            storeUrl = json.optString("store_url", null);
            webRegex = json.optString("web_regex", null);
            webRegexQuery
                    = new WebRegexQuery(json.optJSONArray("web_regex_query"));
            appRegex = json.optString("app_regex", null);
            action = json.optString("action", null);
            clientId = json.optString("client_id", null);
            iconUrl = json.optString("icon_url", null);
            launch = json.optString("launch", null);
            name = json.optString("name", null);
            tag = json.optString("tag", null);
            priority = json.optInt("priority", 0);
        } catch (JSONException e) {
            // Only the WebRegexQuery conversion can throw here; the opt calls fall back instead of
            // throwing.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * URIと既存のマップ情報から作成する。
     *
     * @param uri URI
     * @param data DeeplinkMap JSONから作成したインスタンス
     */
    public DeeplinkMapData(@NonNull Uri uri,
                           @NonNull DeeplinkMapData data) {
        this.uri = uri;
        mapId = data.getMapId();
        domain = data.getDomain();
        identifier = data.getIdentifier();
        storeUrl = data.getStoreUrl();
        webRegex = data.getWebRegex();
        // Copied so that changes to either map don't reach the other; the source's map must not be
        // null, which holds for sources parsed from JSON.
        webRegexQuery = new HashMap<>(data.getWebRegexQuery());
        appRegex = data.getAppRegex();
        action = data.getAction();
        clientId = data.getClientId();
        iconUrl = data.getIconUrl();
        launch = data.getLaunch();
        name = data.getName();
        tag = data.getTag();
        priority = data.getPriority();
    }

    public String getAction() {
        return action;
    }

    public String getAppRegex() {
        return appRegex;
    }

    public String getClientId() {
        return clientId;
    }

    public Uri getUri() {
        return uri;
    }

    public String getDomain() {
        return domain;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLaunch() {
        return launch;
    }

    public String getMapId() {
        return mapId;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getWebRegex() {
        return webRegex;
    }

    /**
     * Returns the stored map itself, so changes made by a caller alter this object's equality and
     * hash.
     */
    public HashMap<String, String> getWebRegexQuery() {
        return webRegexQuery;
    }
}
