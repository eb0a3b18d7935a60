/*
 * Turns the editorial.spot JSON array into a list of SpotData objects, one per element, in array
 * order. Category, priority and title are required in every element, and type falls back to 1. The
 * description, link, icon and deepLink objects are read only when present. Any JSONException,
 * whether from a missing required key or a wrong type, aborts the whole parse and surfaces as a
 * DataParserException carrying its message, so callers get either every spot or none.
 */
package jp.co.weltalin.android.news.libs.spot.parser;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.base.parser.DataParserException;
import jp.co.weltalin.android.news.libs.spot.data.SpotData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スポットデータのパーサー
 */
public class SpotDataParser {

    /**
     * JSON のデータからスポットデータへ変換
     *
     * @param jsonObject 解析される json データ
     * @return スポットデータリスト
     * @throws DataParserException 解析に失敗
     */
    public static List<SpotData> parse(final JSONObject jsonObject)
            throws DataParserException {
        List<SpotData> spotList = new ArrayList<>();
        try {
            // Both the editorial object and its spot array must exist; if either is missing, the
            // parse throws before any element is read.
            JSONObject edt = jsonObject.getJSONObject("editorial");
            JSONArray spotArray = edt.getJSONArray("spot");
            for (int i = 0; i < spotArray.length(); ++i) {
                SpotData data = new SpotData();
                JSONObject obj = spotArray.getJSONObject(i);
                data.setCategory(obj.getString("category"));
                data.setPriority(obj.getInt("priority"));
                data.setTitle(obj.getString("title"));
                // type があれば取得。なければ 1 をセットする
                data.setType(obj.optInt("type", 1));
                // Inside an optional object every listed key is required. For example, a
                // description with long but no short throws and fails the whole parse.
                if (obj.has("description")) {
                    JSONObject descObj = obj.getJSONObject("description");
                    data.setLongDescription(descObj.getString("long"));
                    data.setShortDescription(descObj.getString("short"));
                }
                if (obj.has("link")) {
                    JSONObject linkObj = obj.getJSONObject("link");
                    data.setLinkType(linkObj.getInt("type"));
                    data.setLinkUrl(linkObj.getString("url"));
                }
                if (obj.has("icon")) {
                    JSONObject imgObj = obj.getJSONObject("icon");
                    data.setIconUrl(imgObj.getString("url"));
                    data.setIconWidth(imgObj.getInt("width"));
                    data.setIconHeight(imgObj.getInt("height"));
                }
                if (obj.has("deepLink")) {
                    JSONObject linkObj = obj.getJSONObject("deepLink");
                    // The deepLink object is kept as JSON text rather than parsed, and
                    // setDeepLinkData is not called here.
                    data.setDeepLinkJson(linkObj.toString());
                }
                spotList.add(data);
            }
        } catch (JSONException e) {
            //exception is thrown causing all process fail
            throw new DataParserException(e.getMessage());
        }
        return spotList;
    }
}
