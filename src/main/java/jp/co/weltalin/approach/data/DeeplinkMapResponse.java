/*
 * Wraps a deeplink map API response as a JSONObject, either parsed from the response body or built
 * by storing a map array under a key. getDeeplinkMaps turns the array under a given key into
 * DeeplinkMapData objects. The second constructor lets getDeeplinkMaps read back the array it
 * stored.
 */
package jp.co.weltalin.approach.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deeplink情報取得APIのレスポンスクラス。
 */
public class DeeplinkMapResponse {
    private JSONObject json;

    /**
     * Responseのjson文字列から取得する。
     *
     * @param json レスポンス
     * @throws JSONException パースエラー
     */
    public DeeplinkMapResponse(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /**
     * マップ配列をキーに格納したJSONオブジェクトを作成する。
     *
     * @param key マップキー
     * @param data Deeplinkマップの配列
     * @throws JSONException パースエラー
     */
    public DeeplinkMapResponse(String key, JSONArray data) throws JSONException {
        json = new JSONObject();
        json.put(key, data);
    }

    /**
     * 指定したキーのDeeplinkMapリストを取得する。
     *
     * @param key マップ情報のキー。
     * @return Deeplink情報のリスト
     */
    public List<DeeplinkMapData> getDeeplinkMaps(String key) {
        List<DeeplinkMapData> maps = new ArrayList<>();
        // A missing key and a value that is not an array both yield an empty list.
        JSONArray jsonMaps = json.optJSONArray(key);
        if (jsonMaps == null) {
            return maps;
        }
        for (int i = 0; i < jsonMaps.length(); i++) {
            // Each element must be a JSON object; an invalid web_regex_query in any element
            // surfaces as IllegalArgumentException from DeeplinkMapData.
            JSONObject jsonMap = (JSONObject)jsonMaps.opt(i);
            DeeplinkMapData data = new DeeplinkMapData(jsonMap);
            maps.add(data);
        }
        return maps;
    }

    /**
     * 取得したjson情報を取得する。
     *
     * @return JSONObject
     */
    public JSONObject getJson() {
        return json;
    }
}
