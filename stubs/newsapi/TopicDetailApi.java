// Stands in for the news server's topic detail page, which can't be had here: the topic detail screen asks
// GET v1/topicDetail?os_id=&id=&source= and gets the page of the topic the id names. Answers are computed from the
// "topics" of news-data.json.
package newsapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Handler of the topic detail page, in the shape the app's TopicDetailResponse reads: the topic's title as "name",
 * its article's description as "intro" and link as "pageUrl", its images, share info and header photo link.
 * os_id must be a number; source (where the screen was opened from) does not change the page. Comments are
 * allowed only where the topic says so ("commentPermission"). An unknown id has no page (404).
 */
public final class TopicDetailApi {
    static final String PATH = "/v1/topicDetail";

    private final JsonObject data;

    public TopicDetailApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        if (!query.getOrDefault("os_id", "").matches("[0-9]+")) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad os_id"));
            return;
        }
        JsonObject topic = find(data, query.getOrDefault("id", ""));
        if (topic == null) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown topic"));
            return;
        }
        NewsApiServer.reply(exchange, 200, page(topic).toString());
    }

    /** The topic of the data file's "topics" with this id, or null. */
    static JsonObject find(JsonObject data, String id) {
        if (data.has("topics")) {
            for (JsonElement topic : data.getAsJsonArray("topics")) {
                if (id.equals(string(topic.getAsJsonObject(), "id"))) {
                    return topic.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject page(JsonObject topic) {
        JsonObject article = object(topic, "article");
        JsonObject hdImage = object(topic, "hdImage");
        JsonObject page = new JsonObject();
        page.addProperty("id", string(topic, "id"));
        page.addProperty("type", string(object(topic, "shannon"), "idType"));
        page.addProperty("name", string(topic, "topicsTitle"));
        page.addProperty("thumbnailImageUrl", string(object(topic, "image"), "url"));
        page.addProperty("pageUrl", string(article, "linkUrl"));
        page.addProperty("intro", string(article, "description"));
        page.addProperty("mainImageUrl", string(hdImage, "url"));
        page.addProperty("imageCopyright", string(hdImage, "cpName"));
        page.addProperty("canvasLinkType", string(article, "photoLinkType"));
        page.addProperty("photoLinkUrl", string(article, "photoLinkUrl"));
        JsonObject share = new JsonObject();
        share.addProperty("title", string(topic, "shareTitle"));
        share.addProperty("topicsUrl", string(topic, "shareUrl"));
        page.add("shareInfo", share);
        page.addProperty("commentPermission", topic.has("commentPermission") && topic.get("commentPermission").getAsBoolean());
        return page;
    }

    private static JsonObject object(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : new JsonObject();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
