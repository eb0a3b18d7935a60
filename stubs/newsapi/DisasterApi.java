// Stands in for the news server's disaster list, which can't be had here: the disaster screens ask
// GET v1/disasterList?os_id=&jis= and get the notices of the area, newest first. Answers are computed from the
// "disasters" of news-data.json.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handler of the disaster list. A notice with no "areaCodes" concerns the whole country and is in every
 * area's list; otherwise it is in the list of an area whose JIS code names the same prefecture (first two
 * digits) as one of its codes. The "00000" of an unset area sees only the nationwide notices.
 */
public final class DisasterApi {
    static final String PATH = "/v1/disasterList";
    private static final String NO_SETTING_JIS = "00000";

    private final JsonObject data;

    public DisasterApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String jis = query.getOrDefault("jis", NO_SETTING_JIS);
        if (!jis.matches("\\d{2}(\\d{3})?")) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad jis"));
            return;
        }
        NewsApiServer.reply(exchange, 200, list(jis).toString());
    }

    /** The answer for the area: {"disasters": [...]} newest first. */
    JsonObject list(String jis) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("disasters");
        if (all != null) {
            for (JsonElement element : all) {
                JsonObject disaster = element.getAsJsonObject();
                if (concerns(disaster, jis)) {
                    found.add(disaster);
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject d) -> d.has("time") ? d.get("time").getAsLong() : 0L).reversed());
        JsonArray disasters = new JsonArray();
        for (JsonObject disaster : found) {
            JsonObject out = new JsonObject();
            for (String key : new String[] {"id", "type", "title", "text", "keywords", "time"}) {
                if (disaster.has(key)) {
                    out.add(key, disaster.get(key));
                }
            }
            disasters.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("disasters", disasters);
        return body;
    }

    private static boolean concerns(JsonObject disaster, String jis) {
        JsonArray codes = disaster.getAsJsonArray("areaCodes");
        if (codes == null || codes.size() == 0) {
            return true;
        }
        if (NO_SETTING_JIS.equals(jis)) {
            return false;
        }
        String prefecture = jis.substring(0, 2);
        for (JsonElement code : codes) {
            if (code.getAsString().startsWith(prefecture)) {
                return true;
            }
        }
        return false;
    }
}
