// Stands in for the news server's missed-topics list, which can't be had here: GET v1/missedTopics answers the
// topics of news-data.json with the most comments (at most the "missedTopics" entry's "max"), most commented first.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Handler of the missed-topics list: the most commented topics, as the app's MissedTopicsResponse reads them. */
public final class MissedTopicsApi {
    static final String PATH = "/v1/missedTopics";

    private final JsonObject data;

    public MissedTopicsApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("topics")) {
            topics.add(e.getAsJsonObject());
        }
        topics.sort(Comparator.comparingInt((JsonObject t) -> t.get("commentCount").getAsInt()).reversed());
        int max = data.getAsJsonObject("missedTopics").get("max").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonObject t : topics.subList(0, Math.min(max, topics.size()))) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topicsId", t.get("id").getAsString());
            topic.addProperty("label", t.get("category").getAsString());
            topic.addProperty("title", t.get("topicsTitle").getAsString());
            topic.add("commentCount", t.get("commentCount"));
            topic.add("publishedTime", t.get("displayDate"));
            topic.add("thumbnailUrl", t.getAsJsonObject("wideImage").get("url"));
            topic.add("squareThumbnailUrl", t.getAsJsonObject("image").get("url"));
            topic.add("precis", t.getAsJsonObject("article").get("description"));
            out.add(topic);
        }
        JsonObject body = new JsonObject();
        body.add("topics", out);
        NewsApiServer.reply(exchange, 200, body.toString());
    }
}
