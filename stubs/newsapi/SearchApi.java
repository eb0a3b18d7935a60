// Stands in for the news server's parallel search, which can't be had here: the cross search screen asks
// GET v1/parallelSearch?query=... and gets one content per source. Answers are computed from news-data.json: the
// "articles" whose title holds the query, each with its "comments" (names from "commentUsers"). The data holds no
// real-time posts, so no "twitter" content is sent.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Handler of the parallel search: the articles matching the query with their comments. */
public final class SearchApi {
    static final String PATH = "/v1/parallelSearch";

    private final JsonObject data;

    public SearchApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        String query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("query", "");
        NewsApiServer.reply(exchange, 200, search(query).toString());
    }

    JsonObject search(String query) {
        JsonArray articles = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (query.isEmpty() || !a.get("title").getAsString().contains(query)) {
                continue;
            }
            JsonObject out = new JsonObject();
            for (String key : new String[] {"id", "serviceCode", "title", "url", "cpName"}) {
                if (a.has(key)) {
                    out.add(key, a.get(key));
                }
            }
            out.add("contentId", a.get("id"));
            JsonArray comments = comments(a.get("id").getAsString());
            out.addProperty("commentCount", comments.size());
            out.add("comments", comments);
            articles.add(out);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("url", "https://news.example.com/search?p=" + URLEncoder.encode(query, StandardCharsets.UTF_8));
        detail.add("articles", articles);
        JsonObject content = new JsonObject();
        content.addProperty("type", "commentArticle");
        content.add("detail", detail);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject body = new JsonObject();
        body.add("contents", contents);
        return body;
    }

    private JsonArray comments(String contentId) {
        JsonArray comments = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!contentId.equals(c.get("contentId").getAsString())) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("id", c.get("id"));
            out.add("text", c.get("text"));
            out.add("thumbsupCount", c.get("thumbsUp"));
            out.add("thumbsdownCount", c.get("thumbsDown"));
            for (JsonElement u : data.getAsJsonArray("commentUsers")) {
                if (u.getAsJsonObject().get("userId").equals(c.get("userId"))) {
                    out.add("name", u.getAsJsonObject().get("name"));
                    out.add("profileImageUrl", u.getAsJsonObject().get("iconUrl"));
                }
            }
            comments.add(out);
        }
        return comments;
    }
}
