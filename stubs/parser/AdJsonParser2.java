// Stands in for the ad SDK's native-ad parser (parser.AdJsonParser2, not in this repository): reads
// the "ads" of an ad server answer into native ads. Each ad: id, format, status ("isad" for an ad),
// title, text, image {url, width, height}, lp_url, lp_button, optout_url, imark_text, imps_url,
// tracking_urls, adunit_tag, adunit_id and, for a survey ad, survey {groups: [{title, items: [{label, value}]}]}.
package parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ads.request.AdResponseData;
import melbevia.util.AdLog;
import model.Ad2;
import model.AdSurvey;

public final class AdJsonParser2 {
    private AdJsonParser2() {
    }

    /** The ads of the answer in their order; null when its "ads" can't be read. */
    public static List<Ad2> parse(AdResponseData response) {
        if (response.getAdJsonString() == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(response.getAdJsonString());
            List<Ad2> ads = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ads.add(ad(array.getJSONObject(i), response.getAdUnitId()));
            }
            return ads;
        } catch (JSONException e) {
            AdLog.warn("Failed to parse ads: " + e);
            return null;
        }
    }

    private static Ad2 ad(JSONObject json, String responseAdUnitId) throws JSONException {
        JSONObject image = json.optJSONObject("image");
        Ad2 ad = new Ad2(json.optString("adunit_id", responseAdUnitId), json.optString("format"),
                json.optString("title"), json.optString("text"),
                image == null ? "" : image.optString("url"), image == null ? 0 : image.optInt("width"),
                image == null ? 0 : image.optInt("height"), json.optString("lp_button"), json.optString("lp_url"),
                json.optString("optout_url"), json.optString("imark_text"));
        List<String> tracking = new ArrayList<>();
        JSONArray urls = json.optJSONArray("tracking_urls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            tracking.add(urls.getString(i));
        }
        ad.setDelivery(json.optString("id"), json.optString("adunit_tag"), json.optString("imps_url"), tracking,
                survey(json.optJSONObject("survey")), "isad".equals(json.optString("status")));
        return ad;
    }

    private static AdSurvey survey(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<AdSurvey.SurveyGroup> groups = new ArrayList<>();
        JSONArray groupArray = json.getJSONArray("groups");
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject group = groupArray.getJSONObject(i);
            List<AdSurvey.SurveyItem> items = new ArrayList<>();
            JSONArray itemArray = group.getJSONArray("items");
            for (int j = 0; j < itemArray.length(); j++) {
                JSONObject item = itemArray.getJSONObject(j);
                items.add(new AdSurvey.SurveyItem(item.optString("label"), item.optString("value")));
            }
            groups.add(new AdSurvey.SurveyGroup(group.optString("title"), items));
        }
        return new AdSurvey(groups);
    }
}
