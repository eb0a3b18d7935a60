// Stands in for the news server's article reactions and search words, which can't be had here: an article's
// reaction counts (GET v1/articleReactions?contentId=), a vote and its withdrawal (PUT / DELETE
// v1/articleReactions/vote?contentId=&os=&mediaId=&type=&serviceId=) and an article's search words
// (GET v1/searchWords?contentId=). Counts start from the "articleReactions" of news-data.json and votes are kept in
// memory, so a vote shows in later reads; search words come from its "searchWords". The content id is the article's id.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Handlers in the JSON shapes of ArticleReactionCountRepository.Counts and SearchWordRepositoryImpl.SearchWordResponse.
 * A voter (bearer token, else B cookie, else address) counts once per article and type: voting again answers 409,
 * taking back a vote not given 404. No sign-in is needed, as the app votes for signed-out users too.
 */
public final class ReactionApi {
    static final String COUNT_PATH = "/v1/articleReactions";
    static final String SEARCH_WORD_PATH = "/v1/searchWords";
    private static final String[] TYPES = {"informative", "clear", "newPointOfView"};

    private final JsonObject data;
    /** Votes given, as voter + content id + type. */
    private final Set<String> votes = new HashSet<>();
    /** Count changes by content id + type. */
    private final Map<String, Integer> added = new HashMap<>();

    public ReactionApi(JsonObject data) {
        this.data = data;
    }

    /** GET v1/articleReactions and PUT / DELETE v1/articleReactions/vote */
    public synchronized void reactions(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String contentId = query.getOrDefault("contentId", "");
        if (path.equals(COUNT_PATH + "/vote")) {
            vote(exchange, contentId, query.getOrDefault("type", ""));
            return;
        }
        if (!NewsApiServer.isGetOf(exchange, COUNT_PATH)) {
            return;
        }
        JsonObject counts = new JsonObject();
        for (String type : TYPES) {
            counts.addProperty(type + "Count", count(contentId, type));
        }
        NewsApiServer.reply(exchange, 200, counts.toString());
    }

    private void vote(HttpExchange exchange, String contentId, String type) throws IOException {
        String method = exchange.getRequestMethod();
        if (!"PUT".equals(method) && !"DELETE".equals(method)) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        if (contentId.isEmpty() || !Arrays.asList(TYPES).contains(type)) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("contentId and type required"));
            return;
        }
        String vote = voter(exchange) + "\n" + contentId + "\n" + type;
        boolean put = "PUT".equals(method);
        if (put ? !votes.add(vote) : !votes.remove(vote)) {
            NewsApiServer.reply(exchange, put ? 409 : 404, NewsApiServer.error(put ? "already voted" : "no such vote"));
            return;
        }
        added.merge(contentId + "\n" + type, put ? 1 : -1, Integer::sum);
        NewsApiServer.reply(exchange, 200, "{}");
    }

    /** GET v1/searchWords */
    public void searchWords(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, SEARCH_WORD_PATH)) {
            return;
        }
        String contentId = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("contentId", "");
        JsonObject all = data.getAsJsonObject("searchWords");
        JsonArray words = new JsonArray();
        if (all != null && all.has(contentId)) {
            for (JsonElement word : all.getAsJsonArray(contentId)) {
                JsonObject item = new JsonObject();
                item.add("word", word);
                words.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("searchWords", words);
        NewsApiServer.reply(exchange, 200, response.toString());
    }

    private int count(String contentId, String type) {
        JsonObject all = data.getAsJsonObject("articleReactions");
        JsonObject article = all != null && all.has(contentId) ? all.getAsJsonObject(contentId) : null;
        int base = article != null && article.has(type) ? article.get(type).getAsInt() : 0;
        return base + added.getOrDefault(contentId + "\n" + type, 0);
    }

    private static String voter(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            return auth;
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        return cookie != null ? cookie : exchange.getRemoteAddress().getAddress().getHostAddress();
    }
}
