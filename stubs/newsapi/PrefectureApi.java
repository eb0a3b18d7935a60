// Stands in for the news server's area (prefecture) article list, which can't be had here: the local-news page asks
// GET v2/articleList/area/{jis_code}/public?start=&results=&created_time= and gets the area's articles, newest first,
// one page at a time. Answers are computed from the "articles" of news-data.json that carry an "areaCode".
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

/**
 * Handler of the area article list. An article belongs to an area when both JIS codes name the same
 * prefecture (their first two digits), so a municipality's page also shows the prefecture-wide news.
 * The first page (created_time 0) fixes the list's time to its newest article; later pages send that
 * time back and see only articles published up to it, so paging is not shifted by newer articles.
 */
public final class PrefectureApi {
    static final String PATH = "/v2/articleList/area/";
    private static final String NO_SETTING_JIS = "00000";
    private static final int DEFAULT_RESULTS = 20;
    private static final int MAX_RESULTS = 100;

    private final JsonObject data;

    public PrefectureApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        URI uri = exchange.getRequestURI();
        // {jis_code}/public
        String[] rest = uri.getPath().substring(PATH.length()).split("/");
        if (rest.length != 2 || !"public".equals(rest[1]) || !rest[0].matches("\\d{2}(\\d{3})?")) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown area path"));
            return;
        }
        String jisCode = rest[0];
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
        NewsApiServer.reply(exchange, 200, page(jisCode, start, results, createdTime).toString());
    }

    /** The page of the area's list that begins at the 1-based position start. */
    JsonObject page(String jisCode, int start, int results, long createdTime) {
        List<JsonObject> area = areaArticles(jisCode);
        long listTime = createdTime;
        if (listTime == 0) {
            for (JsonObject article : area) {
                listTime = Math.max(listTime, publishedTime(article));
            }
        }
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject article : area) {
            if (publishedTime(article) <= listTime) {
                visible.add(article);
            }
        }
        visible.sort(Comparator.comparingLong(PrefectureApi::publishedTime).reversed()
                .thenComparing(a -> string(a, "id")));

        int from = Math.min(start - 1, visible.size());
        int to = Math.min(from + results, visible.size());
        JsonArray articles = new JsonArray();
        for (JsonObject article : visible.subList(from, to)) {
            articles.add(toResponseArticle(article));
        }

        JsonObject page = new JsonObject();
        page.addProperty("createdTime", listTime);
        page.addProperty("startIndex", start);
        page.addProperty("results", visible.size());
        page.addProperty("itemsPerPage", to - from);
        page.addProperty("next", to < visible.size()
                ? "v2/articleList/area/" + jisCode + "/public?start=" + (to + 1) + "&results=" + results
                        + "&created_time=" + listTime
                : "");
        page.add("articles", articles);
        return page;
    }

    /** The data file's articles of the same prefecture as jisCode; none for the "no setting" code. */
    private List<JsonObject> areaArticles(String jisCode) {
        List<JsonObject> found = new ArrayList<>();
        if (NO_SETTING_JIS.equals(jisCode)) {
            return found;
        }
        JsonArray all = data.getAsJsonArray("articles");
        if (all == null) {
            return found;
        }
        String prefecture = jisCode.substring(0, 2);
        for (JsonElement element : all) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject article = element.getAsJsonObject();
            String areaCode = string(article, "areaCode");
            if (areaCode.length() >= 2 && !areaCode.startsWith("00") && areaCode.startsWith(prefecture)) {
                found.add(article);
            }
        }
        return found;
    }

    /** The fields of the app's article list response (TimelineArticleResponse.Article). */
    private static JsonObject toResponseArticle(JsonObject article) {
        JsonObject out = new JsonObject();
        out.addProperty("id", string(article, "id"));
        out.addProperty("serviceCode", string(article, "serviceCode"));
        out.addProperty("title", string(article, "title"));
        out.addProperty("url", string(article, "url"));
        out.addProperty("readId", article.has("readId") ? string(article, "readId") : string(article, "id"));
        out.addProperty("isTopics", article.has("isTopics") && article.get("isTopics").getAsBoolean());
        out.addProperty("imageUrl", string(article, "imageUrl"));
        out.addProperty("cpName", string(article, "cpName"));
        out.addProperty("publishedTime", publishedTime(article));
        return out;
    }

    private static long publishedTime(JsonObject article) {
        JsonElement time = article.get("publishedTime");
        return time == null || time.isJsonNull() ? 0L : time.getAsLong();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
