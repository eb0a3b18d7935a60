// Stands in for the news server's home-tab lists, which can't be had here: the topic list of a category tab
// (GET v1/topicList?os_id=&extra_id=&category=) and a category's article list, one page at a time
// (GET v2/articleList/{category}/public?start=&results=&created_time=). Answers are computed from the "topics"
// and the "articles" (those that carry a "category") of news-data.json.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers of the home tabs' lists.
 * <ul>
 * <li>Topic list: the data file's topics of the asked category (all topics when no category is given), by
 * priority then id, in the {"feed": {"totalResults", "entry": [...]}} shape the app's TopicsResponse reads.
 * extra_id names the topic of the latest push; that topic is looked up by id and, when it is of the asked
 * category, is listed first with isExtra set.</li>
 * <li>Article list: the category's articles, newest first. The first page (created_time 0) fixes the list's
 * time to its newest article; later pages send that time back and see only articles published up to it, so
 * paging is not shifted by newer articles. Same shape as the area list (TimelineArticleResponse).</li>
 * </ul>
 */
public final class HomeTimelineApi {
    static final String TOPIC_LIST_PATH = "/v1/topicList";
    static final String ARTICLE_LIST_PATH = "/v2/articleList/";
    private static final int DEFAULT_RESULTS = 20;
    private static final int MAX_RESULTS = 100;

    private final JsonObject data;
    /** The topic and article list requests answered (path and query), newest last. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public HomeTimelineApi(JsonObject data) {
        this.data = data;
    }

    /** GET v1/topicList */
    public void topicList(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        if (!NewsApiServer.isGetOf(exchange, TOPIC_LIST_PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        NewsApiServer.reply(exchange, 200, topics(query.getOrDefault("category", ""), query.getOrDefault("extra_id", "")).toString());
    }

    JsonObject topics(String category, String extraId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : objects("topics")) {
            if (category.isEmpty() || category.equals(string(topic, "category"))) {
                found.add(topic);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> number(t, "priority")).thenComparing(t -> string(t, "id")));
        JsonArray entry = new JsonArray();
        JsonObject extra = null;
        if (!extraId.isEmpty()) {
            for (JsonObject topic : found) {
                if (extraId.equals(string(topic, "id"))) {
                    extra = topic.deepCopy();
                    extra.addProperty("isExtra", true);
                    entry.add(extra);
                }
            }
        }
        for (JsonObject topic : found) {
            if (extra == null || !extraId.equals(string(topic, "id"))) {
                entry.add(topic.deepCopy());
            }
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("totalResults", entry.size());
        feed.add("entry", entry);
        JsonObject response = new JsonObject();
        response.add("feed", feed);
        return response;
    }

    /** GET v2/articleList/{category}/public */
    public void articleList(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        URI uri = exchange.getRequestURI();
        String[] rest = uri.getPath().substring(ARTICLE_LIST_PATH.length()).split("/");
        // area lists are answered by PrefectureApi
        if (rest.length != 2 || !"public".equals(rest[1]) || !rest[0].matches("[a-z]+") || "area".equals(rest[0])) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown category path"));
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(uri.getRawQuery());
        int start;
        int results;
        long createdTime;
        try {
            start = Integer.parseInt(query.getOrDefault("start", "1"));
            results = Integer.parseInt(query.getOrDefault("results", String.valueOf(DEFAULT_RESULTS)));
            createdTime = Long.parseLong(query.getOrDefault("created_time", "0"));
        } catch (NumberFormatException e) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad paging parameter"));
            return;
        }
        if (start < 1 || results < 0 || createdTime < 0) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad paging parameter"));
            return;
        }
        if (results == 0) {
            results = DEFAULT_RESULTS;
        }
        results = Math.min(results, MAX_RESULTS);
        NewsApiServer.reply(exchange, 200, articlePage(rest[0], start, results, createdTime).toString());
    }

    /** The page of the category's article list that begins at the 1-based position start. */
    JsonObject articlePage(String category, int start, int results, long createdTime) {
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject article : objects("articles")) {
            if (category.equals(string(article, "category"))) {
                inCategory.add(article);
            }
        }
        long listTime = createdTime;
        if (listTime == 0) {
            for (JsonObject article : inCategory) {
                listTime = Math.max(listTime, number(article, "publishedTime"));
            }
        }
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject article : inCategory) {
            if (number(article, "publishedTime") <= listTime) {
                visible.add(article);
            }
        }
        visible.sort(Comparator.comparingLong((JsonObject a) -> number(a, "publishedTime")).reversed()
                .thenComparing(a -> string(a, "id")));

        int from = Math.min(start - 1, visible.size());
        int to = Math.min(from + results, visible.size());
        JsonArray articles = new JsonArray();
        for (JsonObject article : visible.subList(from, to)) {
            JsonObject out = new JsonObject();
            for (String key : new String[] {"id", "serviceCode", "title", "url", "readId", "imageUrl", "cpName"}) {
                out.addProperty(key, string(article, key));
            }
            out.addProperty("isTopics", article.has("isTopics") && article.get("isTopics").getAsBoolean());
            out.addProperty("publishedTime", number(article, "publishedTime"));
            articles.add(out);
        }

        JsonObject page = new JsonObject();
        page.addProperty("createdTime", listTime);
        page.addProperty("startIndex", start);
        page.addProperty("results", visible.size());
        page.addProperty("itemsPerPage", to - from);
        page.addProperty("next", to < visible.size()
                ? "v2/articleList/" + category + "/public?start=" + (to + 1) + "&results=" + results
                        + "&created_time=" + listTime
                : "");
        page.add("articles", articles);
        return page;
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = data.getAsJsonArray(key);
        if (all == null) {
            return found;
        }
        for (JsonElement element : all) {
            if (element.isJsonObject()) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }
}
