// Stands in for the news server's comment ranking, which can't be had here: the ranking tab asks
// GET v1/ranking/comment?category=... and gets the category's most commented articles. Answers are computed from
// news-data.json: its "articles" (a category's own; "top" ranks them all) and the "comments" on each.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Handler of the comment ranking: the category's commented articles, most comments first. */
public final class RankingApi {
    static final String PATH = "/v1/ranking/comment";

    private final JsonObject data;

    public RankingApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        String category = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("category", "top");
        NewsApiServer.reply(exchange, 200, ranking(category).toString());
    }

    /** The category's articles that have comments, by comment count (ties keep the data's order). */
    JsonObject ranking(String category) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement c : data.getAsJsonArray("comments")) {
            counts.merge(c.getAsJsonObject().get("contentId").getAsString(), 1, Integer::sum);
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            boolean inCategory = "top".equals(category)
                    || (a.has("category") && category.equals(a.get("category").getAsString()));
            if (inCategory && counts.containsKey(a.get("id").getAsString())) {
                ranked.add(a);
            }
        }
        ranked.sort(Comparator.comparing((JsonObject a) -> counts.get(a.get("id").getAsString())).reversed());
        JsonArray articles = new JsonArray();
        for (JsonObject a : ranked) {
            JsonObject out = new JsonObject();
            for (String key : new String[] {"id", "serviceCode", "title", "url", "imageUrl", "cpName", "readId"}) {
                if (a.has(key)) {
                    out.add(key, a.get(key));
                }
            }
            out.addProperty("commentCount", counts.get(a.get("id").getAsString()));
            articles.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("articles", articles);
        return body;
    }
}
