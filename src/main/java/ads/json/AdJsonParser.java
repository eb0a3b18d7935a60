package ads.json;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ads.model.AdItem;

/** Reads the "ads" part of an ad response into its ads. */
public final class AdJsonParser {
    private AdJsonParser() {
    }

    /**
     * An empty or null JSON gives no ads. For "ydn_banner" each entry is a banner: "type", "status",
     * "html", "base_url", "width"/"height" (dp, -1 when missing) and "beacons" (URLs). Other ad types
     * carry no banners here and give an empty list.
     *
     * @throws JSONException when the JSON is not an array of objects
     */
    public static List<AdItem> parse(String json, String adType) throws JSONException {
        List<AdItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(json) || !"ydn_banner".equals(adType)) {
            return items;
        }
        JSONArray ads = new JSONArray(json);
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            List<String> beacons = new ArrayList<>();
            JSONArray urls = ad.optJSONArray("beacons");
            for (int j = 0; urls != null && j < urls.length(); j++) {
                beacons.add(urls.getString(j));
            }
            items.add(new AdItem(ad.optString("type", null), ad.optString("status", null),
                    ad.optString("html", null), ad.optString("base_url", null),
                    ad.optInt("width", -1), ad.optInt("height", -1), beacons));
        }
        return items;
    }
}
