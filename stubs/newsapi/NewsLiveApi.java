// Stands in for the news live servers, which can't be had here: an article's live stream asks GET v1/countryCheck?ip=...
// whether the device is in Japan, then GET v1/liveStream?os_id=&os_version=&auto_play=&category= for the streams of a
// category. Answers are computed from news-data.json: "areas" (the area of an address; "jp" is Japan) and "newsLive"
// (each category's channels of "videoNews", the player size, and the embed shown outside Japan).
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** Handlers of the country check and of a category's live streams. */
public final class NewsLiveApi {
    static final String COUNTRY_PATH = "/v1/countryCheck";
    static final String STREAM_PATH = "/v1/liveStream";

    private final JsonObject data;

    public NewsLiveApi(JsonObject data) {
        this.data = data;
    }

    /** Judges the address asked about, or the caller's own when the table does not know it. */
    public void countryCheck(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, COUNTRY_PATH)) {
            return;
        }
        JsonObject areas = data.getAsJsonObject("areas");
        String ip = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("ip");
        if (ip == null || !areas.has(ip)) {
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        JsonObject feed = data.getAsJsonObject("newsLive").getAsJsonObject("world").deepCopy();
        feed.addProperty("isJapan", areas.has(ip) && "jp".equals(areas.get(ip).getAsString()));
        JsonObject body = new JsonObject();
        body.add("feed", feed);
        NewsApiServer.reply(exchange, 200, body.toString());
    }

    /** The category's channels, numbered from 1, each as an embed of its player. */
    public void liveStream(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, STREAM_PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject live = data.getAsJsonObject("newsLive");
        JsonArray names = live.getAsJsonObject("categories").getAsJsonArray(query.getOrDefault("category", ""));
        int width = live.get("width").getAsInt();
        int height = live.get("height").getAsInt();
        JsonArray entries = new JsonArray();
        for (JsonElement c : data.getAsJsonObject("videoNews").getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            if (names == null || !names.contains(channel.get("channel"))) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("id", channel.get("channel"));
            entry.add("title", channel.get("title"));
            entry.addProperty("number", entries.size() + 1);
            entry.addProperty("width", width);
            entry.addProperty("height", height);
            entry.addProperty("html", "<iframe src=\"" + channel.get("playerUrl").getAsString() + "?autoPlay="
                    + "true".equals(query.get("auto_play")) + "\" width=\"" + width + "\" height=\"" + height + "\"></iframe>");
            entries.add(entry);
        }
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        JsonObject body = new JsonObject();
        body.add("feed", feed);
        NewsApiServer.reply(exchange, 200, body.toString());
    }
}
