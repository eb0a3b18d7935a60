/*
 * Turns the interval JSON into WidgetUpdateIntervalData objects. It expects an object whose
 * "entry" array holds objects with an int "id" and a long "interval". parse builds the JSONObject
 * and parseEntries walks the array. Any JSONException, whether from bad syntax or from a missing
 * or mistyped field, becomes a DataParserException carrying its message, so one bad entry fails
 * the whole parse and no partial list is returned.
 */
package jp.co.weltalin.android.news.libs.widget.parser;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.base.parser.DataParserException;
import jp.co.weltalin.android.news.libs.widget.data.WidgetUpdateIntervalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUpdateIntervalDataParser {
    public static List<WidgetUpdateIntervalData> parse(String str) throws DataParserException {
        try {
            return parseEntries(new JSONObject(str));
        } catch (JSONException e) {
            throw new DataParserException(e.getMessage());
        }
    }

    public static List<WidgetUpdateIntervalData> parseEntries(JSONObject json) throws DataParserException {
        List<WidgetUpdateIntervalData> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = json.getJSONArray("entry");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                WidgetUpdateIntervalData widgetUpdateIntervalData = new WidgetUpdateIntervalData();
                widgetUpdateIntervalData.setId(entry.getInt("id"));
                // For example, {"id":1,"interval":60000} gives id 1 and interval 60000.
                widgetUpdateIntervalData.setInterval(entry.getLong("interval"));
                arrayList.add(widgetUpdateIntervalData);
            }
            return arrayList;
        } catch (JSONException e) {
            throw new DataParserException(e.getMessage());
        }
    }
}
