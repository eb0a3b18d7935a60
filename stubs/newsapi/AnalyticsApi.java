// Stands in for the analytics collection server, which can't be had here: the analytics SDK's core
// (stubs/jp/co/weltalin/android/yas/core/CoreLogger) posts each hit as one JSON object
// {"propertyId", "type", "logId", "hit": {...}} to yas.core.endpoint. The server keeps the hits it receives.
package newsapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Handler of the analytics hits: keeps each posted hit; refuses a body that is no JSON object with a hit. */
public final class AnalyticsApi {
    static final String PATH = "/yas";

    /** The hits received, oldest first. */
    public final List<JsonObject> hits = new CopyOnWriteArrayList<>();

    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            NewsApiServer.reply(exchange, "POST".equals(exchange.getRequestMethod()) ? 404 : 405, "{}");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject hit = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!hit.has("hit") || !hit.get("hit").isJsonObject()) {
                throw new JsonParseException("no hit");
            }
            hits.add(hit);
        } catch (JsonParseException | IllegalStateException e) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("not a hit"));
            return;
        }
        NewsApiServer.reply(exchange, 200, "{}");
    }
}
