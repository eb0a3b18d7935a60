// Stands in for the news server's feature (special) list, which can't be had here: the feature list screen asks
// GET v1/feature/list and gets the current feature's articles. Answers are computed from the "feature" entry of
// news-data.json (its curationId and the ids of its "articles"; images have the data's "imageSize").
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** Handler of the feature list: the feature's articles in the order the feature names them. */
public final class FeatureApi {
    static final String PATH = "/v1/feature/list";

    private final JsonObject data;

    public FeatureApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown feature path"));
            return;
        }
        NewsApiServer.reply(exchange, 200, list().toString());
    }

    /** The feature's articles; an id with no article in the data is skipped. */
    JsonObject list() {
        JsonObject feature = data.getAsJsonObject("feature");
        JsonArray articles = new JsonArray();
        if (feature != null && feature.has("articleIds")) {
            String curationId = feature.has("curationId") ? feature.get("curationId").getAsString() : "";
            for (JsonElement id : feature.getAsJsonArray("articleIds")) {
                JsonObject article = article(id.getAsString());
                if (article != null) {
                    articles.add(toFeatureArticle(article, curationId));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalResults", articles.size());
        body.add("articles", articles);
        return body;
    }

    private JsonObject article(String id) {
        JsonArray all = data.getAsJsonArray("articles");
        if (all == null) {
            return null;
        }
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("id") && id.equals(a.get("id").getAsString())) {
                return a;
            }
        }
        return null;
    }

    private JsonObject toFeatureArticle(JsonObject article, String curationId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", article.get("id").getAsString());
        out.addProperty("curationId", curationId);
        out.addProperty("title", article.has("title") ? article.get("title").getAsString() : "");
        if (article.has("publishedTime")) {
            out.addProperty("pubDate", article.get("publishedTime").getAsLong());
        }
        if (article.has("imageUrl")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", article.get("imageUrl").getAsString());
            JsonObject size = data.getAsJsonObject("imageSize");
            if (size != null) {
                image.add("width", size.get("width"));
                image.add("height", size.get("height"));
            }
            out.add("largeImage", image);
            out.add("smallImage", image.deepCopy());
        }
        return out;
    }
}
