// Stands in for the news server's push archive, which can't be had here: the paper-edition screen asks
// GET v1/push/archives?type= and gets the editions of that type ("" for any), newest first, with the one to show.
// Answers are computed from the "newspapers" of news-data.json (each edition names its topics by id; the screen opens
// and lists each row as a topic, and leaves the edition's topics out of the top topics it shows below).
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Handler of the push archive: editions of the asked type, newest first; the newest is the one to show. */
public final class PushArchivesApi {
    static final String PATH = "/v1/push/archives";

    private final JsonObject data;

    public PushArchivesApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        String type = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("type", "");
        NewsApiServer.reply(exchange, 200, archives(type).toString());
    }

    JsonObject archives(String type) {
        List<JsonObject> editions = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("newspapers");
        if (all != null) {
            for (JsonElement e : all) {
                JsonObject edition = e.getAsJsonObject();
                if (type.isEmpty() || type.equals(edition.get("type").getAsString())) {
                    editions.add(edition);
                }
            }
        }
        editions.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        JsonArray entry = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonObject edition : editions) {
            JsonObject out = new JsonObject();
            out.addProperty("date", edition.get("date").getAsString());
            out.addProperty("type", edition.get("type").getAsString());
            out.addProperty("title", edition.get("title").getAsString());
            out.addProperty("isToday", today.equals(edition.get("date").getAsString()));
            JsonArray articles = new JsonArray();
            for (JsonElement id : edition.getAsJsonArray("topicIds")) {
                JsonObject topic = TopicDetailApi.find(data, id.getAsString());
                if (topic != null) {
                    articles.add(toArchiveArticle(topic));
                }
            }
            out.add("articles", articles);
            entry.add(out);
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("displayPosition", 0);
        feed.add("entry", entry);
        JsonObject body = new JsonObject();
        body.add("feed", feed);
        return body;
    }

    private JsonObject toArchiveArticle(JsonObject topic) {
        String id = topic.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", TopicDetailApi.string(topic, "topicsTitle"));
        out.addProperty("url", TopicDetailApi.string(topic, "shareUrl"));
        out.addProperty("isDead", false);
        JsonObject deepLink = new JsonObject();
        deepLink.addProperty("serviceCode", "tpc");
        deepLink.addProperty("id", id);
        out.add("deepLink", deepLink);
        JsonObject comment = new JsonObject();
        comment.addProperty("count", commentCount(id));
        out.add("comment", comment);
        JsonObject images = new JsonObject();
        images.add("thumb", topic.get("image"));
        images.add("wide", topic.get("wideImage"));
        images.add("hd", topic.get("hdImage"));
        out.add("image", images);
        return out;
    }

    /** The topic's top-level comments in the data. */
    private int commentCount(String contentId) {
        int count = 0;
        JsonArray comments = data.getAsJsonArray("comments");
        if (comments != null) {
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("contentId") && contentId.equals(c.get("contentId").getAsString()) && !c.has("parentId")) {
                    count++;
                }
            }
        }
        return count;
    }
}
