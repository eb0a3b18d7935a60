// Stands in for the news server's follow-up detail, which can't be had here: the follow-up screen asks
// GET v2/followUp/detail?follow_up_id= and gets the story's key point, its latest articles and its earlier
// reports. Answers are computed from the "followUps" of news-data.json, whose articles are the data file's topics.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Handler of the follow-up detail, in the {"feed": {id, name, keyPointText, "entry": {"latest", "previous"}}} shape
 * the app's FollowUpDetailResponseData reads. A follow-up names its latest topics and its earlier reports (each a
 * list of topics) by id: latest articles are listed newest first, the newest marked most recent; an earlier report
 * lists its topics' titles under the time of its newest topic. An unknown id has no detail (404).
 */
public final class FollowUpApi {
    static final String PATH = "/v2/followUp/detail";

    private final JsonObject data;

    public FollowUpApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, PATH)) {
            return;
        }
        String id = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("follow_up_id", "");
        JsonObject followUp = null;
        if (data.has("followUps")) {
            for (JsonElement element : data.getAsJsonArray("followUps")) {
                if (id.equals(TopicDetailApi.string(element.getAsJsonObject(), "id"))) {
                    followUp = element.getAsJsonObject();
                }
            }
        }
        if (followUp == null) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown follow-up"));
            return;
        }
        JsonObject entry = new JsonObject();
        JsonArray latest = new JsonArray();
        for (JsonObject topic : topics(followUp.getAsJsonArray("latest"))) {
            latest.add(article(topic, latest.size() == 0));
        }
        entry.add("latest", latest);
        JsonArray previous = new JsonArray();
        for (JsonElement report : followUp.getAsJsonArray("previous")) {
            List<JsonObject> reportTopics = topics(report.getAsJsonArray());
            if (reportTopics.isEmpty()) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("updateTime", reportTopics.get(0).get("createTime").getAsLong());
            out.addProperty("displayDate", TopicDetailApi.string(reportTopics.get(0), "displayDate"));
            JsonArray articles = new JsonArray();
            for (JsonObject topic : reportTopics) {
                JsonObject title = new JsonObject();
                title.addProperty("title", TopicDetailApi.string(topic, "topicsTitle"));
                articles.add(title);
            }
            out.add("articles", articles);
            previous.add(out);
        }
        entry.add("previous", previous);
        JsonObject feed = new JsonObject();
        feed.addProperty("id", id);
        feed.addProperty("name", TopicDetailApi.string(followUp, "name"));
        feed.addProperty("keyPointText", TopicDetailApi.string(followUp, "keyPointText"));
        feed.add("entry", entry);
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        NewsApiServer.reply(exchange, 200, answer.toString());
    }

    /** The topics these ids name, newest first; ids of no topic are left out. */
    private List<JsonObject> topics(JsonArray ids) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject topic = TopicDetailApi.find(data, id.getAsString());
            if (topic != null) {
                found.add(topic);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("createTime").getAsLong()).reversed());
        return found;
    }

    private static JsonObject article(JsonObject topic, boolean mostRecent) {
        JsonObject article = topic.getAsJsonObject("article");
        JsonObject out = new JsonObject();
        out.addProperty("title", TopicDetailApi.string(topic, "topicsTitle"));
        out.addProperty("descriptionText", TopicDetailApi.string(article, "description"));
        out.addProperty("isDisplay", true);
        JsonObject image = new JsonObject();
        image.add("square", topic.get("image"));
        image.add("wide", topic.get("wideImage"));
        out.add("image", image);
        out.addProperty("updateTime", topic.get("createTime").getAsLong());
        out.addProperty("displayDate", TopicDetailApi.string(topic, "displayDate"));
        out.addProperty("isMostRecent", mostRecent);
        out.addProperty("url", TopicDetailApi.string(article, "linkUrl"));
        JsonObject deepLink = new JsonObject();
        deepLink.addProperty("serviceCode", "tpc");
        deepLink.addProperty("id", TopicDetailApi.string(topic, "id"));
        out.add("deepLink", deepLink);
        return out;
    }
}
