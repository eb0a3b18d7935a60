// Stands in for the news server's video endpoints, which can't be had here: the video tab asks
// GET v1/live/list?page=N for a page of video articles and GET v1/live/player?channel=...&autoPlay=... for the live
// stream shown above them. Answers are computed from news-data.json's "videoNews": its "articles" in pages of
// "pageSize", and its live "channels" (no channel asked: the first one).
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** Handlers of the video list's pages and of a channel's live player. */
public final class VideoApi {
    static final String LIST_PATH = "/v1/live/list";
    static final String PLAYER_PATH = "/v1/live/player";

    private final JsonObject videos;

    public VideoApi(JsonObject data) {
        this.videos = data.getAsJsonObject("videoNews");
    }

    public void list(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, LIST_PATH)) {
            return;
        }
        int page;
        try {
            page = Integer.parseInt(NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad page"));
            return;
        }
        NewsApiServer.reply(exchange, 200, page(page).toString());
    }

    /** The page's articles (pages count from 1) and whether more follow. */
    JsonObject page(int page) {
        JsonArray all = videos.getAsJsonArray("articles");
        int size = videos.get("pageSize").getAsInt();
        JsonArray contents = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String key : new String[] {"type", "id", "serviceCode", "title", "cpName", "cpId", "url"}) {
                out.add(key, a.get(key));
            }
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("url", a.get("imageUrl"));
            out.add("thumbnail", thumbnail);
            JsonObject video = new JsonObject();
            video.add("duration", a.get("duration"));
            out.add("video", video);
            contents.add(out);
        }
        JsonObject body = new JsonObject();
        body.addProperty("hasNext", page * size < all.size());
        body.add("contents", contents);
        return body;
    }

    public void player(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PLAYER_PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String channel = query.getOrDefault("channel", "");
        for (JsonElement e : videos.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (channel.isEmpty() || channel.equals(c.get("channel").getAsString())) {
                JsonObject body = new JsonObject();
                body.add("title", c.get("title"));
                body.addProperty("playerUrl", c.get("playerUrl").getAsString()
                        + "?autoPlay=" + "true".equals(query.get("autoPlay")));
                NewsApiServer.reply(exchange, 200, body.toString());
                return;
            }
        }
        NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown channel"));
    }
}
