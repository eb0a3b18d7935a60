// Stands in for the news server's area code list, which can't be had here: the area setting screen asks
// GET v1/areaCode?code= and gets the prefectures (no code) or the cities of the prefecture the code names.
// Answers are computed from the "areaCodes" of news-data.json.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Handler of the area code list. The top level lists each prefecture as an "Area"; a prefecture's code lists
 * its cities as "City" entries under the prefecture's name. Any other code has no list (404).
 */
public final class AreaCodeApi {
    static final String PATH = "/v1/areaCode";

    private final JsonObject data;

    public AreaCodeApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        String code = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("code", "");
        JsonArray prefectures = data.has("areaCodes") ? data.getAsJsonArray("areaCodes") : new JsonArray();
        JsonObject answer = new JsonObject();
        JsonArray result = new JsonArray();
        if (code.isEmpty()) {
            for (JsonElement prefecture : prefectures) {
                result.add(entry(prefecture.getAsJsonObject(), "Area"));
            }
        } else {
            JsonObject prefecture = find(prefectures, code);
            if (prefecture == null) {
                NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown area code"));
                return;
            }
            answer.addProperty("Prefecture", prefecture.get("name").getAsString());
            answer.addProperty("PrefectureKana", prefecture.get("kana").getAsString());
            for (JsonElement city : prefecture.getAsJsonArray("cities")) {
                result.add(entry(city.getAsJsonObject(), "City"));
            }
        }
        answer.add("Result", result);
        NewsApiServer.reply(exchange, 200, answer.toString());
    }

    private static JsonObject find(JsonArray prefectures, String code) {
        for (JsonElement prefecture : prefectures) {
            if (code.equals(prefecture.getAsJsonObject().get("code").getAsString())) {
                return prefecture.getAsJsonObject();
            }
        }
        return null;
    }

    /** One "Result" element: name and kana under the level's keys (Area/AreaKana or City/CityKana). */
    private static JsonObject entry(JsonObject area, String nameKey) {
        JsonObject out = new JsonObject();
        out.addProperty(nameKey, area.get("name").getAsString());
        out.addProperty(nameKey + "Kana", area.get("kana").getAsString());
        out.addProperty("AreaCode", area.get("code").getAsString());
        return out;
    }
}
