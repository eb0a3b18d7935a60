// Stands in for the tracking-cookie server, which can't be had here: the cookie library asks
// v2/acookie/lookup (no login) or v2/acookie/elookup (with the login's Bearer token) for the device's
// cookie. A device that sends no cookie this server issued gets a new one; one that does keeps it.
// The cookie's name, domain and lifetime come from the data file's "acookie" section.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Handler of the cookie lookups: records each request (path, query, headers) and answers the device's cookie. */
public final class AcookieApi {
    static final String PATH = "/v2/acookie/";

    private final JsonObject config;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    /** What each lookup carried: "path" and the query's parameters, and the request headers (lower-case names). */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    AcookieApi(JsonObject data) {
        this.config = data.getAsJsonObject("acookie");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals(PATH + "lookup") && !path.equals(PATH + "elookup")) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown path"));
            return;
        }
        Map<String, String> request = new TreeMap<>(NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()));
        request.put("path", path);
        exchange.getRequestHeaders().forEach((name, values) -> request.put(name.toLowerCase(), values.get(0)));
        requests.add(request);
        // elookup is the login's lookup: it must carry the token
        if (path.endsWith("elookup") && !request.getOrDefault("authorization", "").startsWith("Bearer ")) {
            NewsApiServer.reply(exchange, 401, NewsApiServer.error("no token"));
            return;
        }
        String value = request.getOrDefault("x-z-yahooj-a-cookie", "");
        if (!issued.contains(value)) {
            value = UUID.randomUUID().toString().replace("-", "");
            issued.add(value);
        }
        String name = config.get("name").getAsString();
        JsonArray webview = new JsonArray();
        webview.add(name + "=" + value + "; Domain=" + config.get("domain").getAsString() + "; Path=/");
        JsonObject cookie = new JsonObject();
        cookie.addProperty("name", name);
        cookie.addProperty("value", value);
        cookie.addProperty("webview", webview.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", 20000);
        answer.addProperty("message", "OK");
        answer.addProperty("status", 1);
        answer.addProperty("expire", System.currentTimeMillis() / 1000 + config.get("lifetimeSeconds").getAsLong());
        answer.addProperty("acookie", cookie.toString());
        NewsApiServer.reply(exchange, 200, answer.toString());
    }
}
