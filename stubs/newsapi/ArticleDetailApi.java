// Stands in for the news server's article detail, which can't be had here: the article screen asks
// GET v1/deepLink?os_id=&service_code=&id=&source=&domestic=&font_size= and gets the article as HTML (body plus an
// HTML header chosen by headerType). Answers are computed from the "articles" of news-data.json and the video tab's
// "videoNews" articles (a video article's page holds its content's video, from "videoContents"), looked up by
// service code and id (by id alone when no service code is sent), and from its "topics" (service code tpc, or none: the
// topic's title, provider and description).
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** Handler of the article detail: one entry in the {"entry": [...], "htmlHeader": {...}} shape DeepLinkResponse reads. */
public final class ArticleDetailApi {
    static final String PATH = "/v1/deepLink";
    private static final String HEADER_TYPE = "article";

    private final JsonObject data;

    public ArticleDetailApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String id = query.getOrDefault("id", "");
        JsonObject article = id.isEmpty() ? null : article(query.getOrDefault("service_code", ""), id);
        if (article == null && "tpc".equals(query.getOrDefault("service_code", "tpc"))) {
            article = topic(id);
        }
        if (!PATH.equals(exchange.getRequestURI().getPath()) || article == null) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("no such article"));
            return;
        }
        NewsApiServer.reply(exchange, 200, detail(article, query.getOrDefault("font_size", "m")).toString());
    }

    private JsonObject article(String serviceCode, String id) {
        JsonArray all = new JsonArray();
        all.addAll(data.has("articles") ? data.getAsJsonArray("articles") : new JsonArray());
        // The video tab's articles have their pages too.
        all.addAll(data.getAsJsonObject("videoNews").getAsJsonArray("articles"));
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(string(a, "id")) && (serviceCode.isEmpty() || serviceCode.equals(string(a, "serviceCode")))) {
                return a;
            }
        }
        return null;
    }

    /** The topic with this id in the fields of an article, or null. */
    private JsonObject topic(String id) {
        JsonObject topic = TopicDetailApi.find(data, id);
        if (topic == null) {
            return null;
        }
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("serviceCode", "tpc");
        article.addProperty("title", string(topic, "topicsTitle"));
        article.addProperty("cpName", string(topic, "cpName"));
        article.addProperty("category", string(topic, "category"));
        article.addProperty("commentPermission", topic.has("commentPermission") && topic.get("commentPermission").getAsBoolean());
        article.addProperty("body", string(topic.getAsJsonObject("article"), "description"));
        article.addProperty("imageUrl", string(topic.getAsJsonObject("image"), "url"));
        article.addProperty("url", string(topic, "shareUrl"));
        return article;
    }

    /** The article's title, provider and text as the HTML body; the header sets the asked font size class. */
    JsonObject detail(JsonObject article, String fontSize) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", string(article, "id"));
        entry.addProperty("serviceCode", string(article, "serviceCode"));
        entry.addProperty("contentId", string(article, "id"));
        entry.addProperty("contentIdType", string(article, "serviceCode"));
        entry.addProperty("service", string(article, "serviceCode"));
        entry.addProperty("title", string(article, "title"));
        entry.addProperty("cpName", string(article, "cpName"));
        entry.addProperty("topicCategory", string(article, "category"));
        entry.addProperty("commentPermission", article.has("commentPermission") && article.get("commentPermission").getAsBoolean());
        entry.addProperty("headerType", HEADER_TYPE);
        entry.addProperty("body", "<body class=\"font-" + escape(fontSize) + "\"><h1>" + escape(string(article, "title"))
                + "</h1>" + video(string(article, "id")) + "<p class=\"cp\">" + escape(string(article, "cpName"))
                + "</p><p>" + escape(string(article, "body")) + "</p></body>");
        JsonObject thumb = new JsonObject();
        thumb.addProperty("url", string(article, "imageUrl"));
        JsonObject image = new JsonObject();
        image.add("thumb", thumb);
        entry.add("image", image);
        JsonObject share = new JsonObject();
        share.addProperty("url", string(article, "url"));
        entry.add("share", share);
        JsonObject log = new JsonObject();
        log.addProperty("id", string(article, "id"));
        entry.add("log", log);

        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject headers = new JsonObject();
        headers.addProperty(HEADER_TYPE, "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(string(article, "title")) + "</title></head>");
        JsonObject response = new JsonObject();
        response.add("entry", entries);
        response.add("htmlHeader", headers);
        return response;
    }

    /** A video article's player: its content's streams ("videoContents"), starting on its own where the page lets it. */
    private String video(String id) {
        StringBuilder html = new StringBuilder();
        for (JsonElement e : data.getAsJsonObject("videoContents").getAsJsonArray("contents")) {
            if (id.equals(string(e.getAsJsonObject(), "article"))) {
                html.append("<video controls autoplay playsinline>");
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("files")) {
                    html.append("<source src=\"").append(escape(string(f.getAsJsonObject(), "url"))).append("\">");
                }
                html.append("</video>");
            }
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
