// Stands in for the player SDK's video info server, which can't be had here: the player asks
// GET v1/content/{contentId}?domain=...&service=... for a content's files, thumbnail and playability checks.
// Answers are computed from news-data.json's "videoContents" (each content's article in "videoNews" gives its
// title, duration and thumbnail; a domain other than the content's fails the domain check).
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** Handler of a content's video info. */
public final class VideoContentApi {
    static final String PATH = "/v1/content/";

    private final JsonObject data;

    public VideoContentApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!NewsApiServer.isGetOf(exchange, PATH + id)) {
            return;
        }
        String domain = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("domain", "");
        JsonObject contents = data.getAsJsonObject("videoContents");
        for (JsonElement e : contents.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                JsonObject result = result(c, domain, contents);
                JsonArray results = new JsonArray();
                results.add(result);
                JsonObject set = new JsonObject();
                set.add("Result", results);
                JsonObject body = new JsonObject();
                body.add("ResultSet", set);
                NewsApiServer.reply(exchange, 200, body.toString());
                return;
            }
        }
        NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown content"));
    }

    private JsonObject result(JsonObject content, String domain, JsonObject contents) {
        JsonObject article = new JsonObject();
        for (JsonElement a : data.getAsJsonObject("videoNews").getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("id").equals(content.get("article"))) {
                article = a.getAsJsonObject();
            }
        }
        JsonObject result = new JsonObject();
        result.add("contentid", content.get("id"));
        result.add("Title", article.get("title"));
        result.add("Duration", article.get("duration"));
        JsonArray urls = new JsonArray();
        for (JsonElement f : content.getAsJsonArray("files")) {
            JsonObject file = f.getAsJsonObject();
            JsonObject url = new JsonObject();
            url.add("Url", file.get("url"));
            url.add("bitrate", file.get("bitrate"));
            url.add("delivery", file.get("delivery"));
            urls.add(url);
        }
        JsonObject urlSet = new JsonObject();
        urlSet.add("VideoUrl", urls);
        result.add("VideoUrlSet", urlSet);
        JsonObject thumbnail = new JsonObject();
        thumbnail.add("ThumbnailUrl", article.get("imageUrl"));
        thumbnail.add("ThumbnailWidth", contents.get("thumbnailWidth"));
        thumbnail.add("ThumbnailHeight", contents.get("thumbnailHeight"));
        result.add("Thumbnail", thumbnail);
        JsonObject check = new JsonObject();
        for (String key : new String[] {"Domestic", "Device", "Status", "Period"}) {
            check.addProperty(key, 0);
        }
        check.addProperty("Domain", content.get("domain").getAsString().equals(domain) ? 0 : 1);
        result.add("Check", check);
        return result;
    }
}
