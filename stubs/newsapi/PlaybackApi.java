// Stands in for the video playback server's GraphQL endpoint, which can't be had here: the playback client POSTs
// its Content query to playback/graphql?appid=... (variables contentId, logicaAgent, device, gamTargetSDK).
// Answers are computed from news-data.json's "playbackContents" (a content's title and duration from its article in
// "videoNews"; its ad requests of type YjAdGam/YjAdAmobee point at this server's VAST documents of "videoAds").
// An unknown content gives content null; no appid gives a GraphQL error.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Handler of the playback GraphQL query. */
public final class PlaybackApi {
    static final String PATH = "/playback/graphql";

    private final JsonObject data;

    public PlaybackApi(JsonObject data) {
        this.data = data;
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject body = new JsonObject();
        if (NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("appid", "").isEmpty()) {
            JsonObject code = new JsonObject();
            code.addProperty("code", "INVALID_APPID");
            JsonObject error = new JsonObject();
            error.addProperty("message", "appid is required");
            error.add("extensions", code);
            JsonArray errors = new JsonArray();
            errors.add(error);
            body.add("errors", errors);
            body.add("data", JsonNull.INSTANCE);
        } else {
            String id = request.getAsJsonObject("variables").get("contentId").getAsString();
            JsonObject answer = new JsonObject();
            answer.add("content", content(id, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ad/v1/vast?ad="));
            body.add("data", answer);
        }
        NewsApiServer.reply(exchange, 200, body.toString());
    }

    private JsonElement content(String id, String vastUrl) {
        for (JsonElement e : data.getAsJsonArray("playbackContents")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("id").getAsString().equals(id)) {
                continue;
            }
            JsonObject article = new JsonObject();
            for (JsonElement a : data.getAsJsonObject("videoNews").getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                    article = a.getAsJsonObject();
                }
            }
            JsonArray images = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("images")) {
                images.add(typed("Image", i.getAsJsonObject()));
            }
            JsonObject delivery = new JsonObject();
            delivery.addProperty("accountId", c.get("accountId").getAsString());
            delivery.addProperty("videoId", c.get("videoId").getAsString());
            JsonObject video = new JsonObject();
            video.addProperty("id", c.get("videoId").getAsString());
            video.add("duration", article.get("duration"));
            video.add("images", images);
            video.add("delivery", typed("Bc", delivery));
            JsonObject content = new JsonObject();
            content.addProperty("id", id);
            content.add("title", article.get("title"));
            content.add("video", typed("Video", video));
            content.add("inStreamAd", inStreamAd(c.getAsJsonObject("inStreamAd"), vastUrl));
            JsonObject tracking = new JsonObject();
            tracking.add("streamLog", c.get("streamLog"));
            content.add("tracking", typed("Tracking", tracking));
            return typed("Content", content);
        }
        return JsonNull.INSTANCE;
    }

    /** The content's ad breaks; each request named by "ad" gets the URL of that video ad's VAST document. */
    private static JsonElement inStreamAd(JsonObject source, String vastUrl) {
        if (source == null) {
            return JsonNull.INSTANCE;
        }
        JsonArray ads = new JsonArray();
        for (JsonElement b : source.getAsJsonArray("ads")) {
            JsonObject adBreak = b.getAsJsonObject();
            JsonArray requests = new JsonArray();
            for (JsonElement r : adBreak.getAsJsonArray("adRequests")) {
                JsonObject request = r.getAsJsonObject().deepCopy();
                String type = request.remove("type").getAsString();
                JsonElement ad = request.remove("ad");
                if (ad != null) {
                    request.addProperty("url", vastUrl + ad.getAsString());
                }
                requests.add(typed(type, request));
            }
            JsonObject out = new JsonObject();
            out.add("location", adBreak.get("location"));
            out.add("time", adBreak.get("time"));
            out.add("adRequests", requests);
            ads.add(typed("YjAd", out));
        }
        JsonObject yjAds = new JsonObject();
        yjAds.add("ads", ads);
        JsonObject inStreamAd = new JsonObject();
        inStreamAd.add("forcePlayback", source.get("forcePlayback"));
        inStreamAd.add("source", typed("YjAds", yjAds));
        return typed("InStreamAd", inStreamAd);
    }

    private static JsonObject typed(String typename, JsonObject fields) {
        JsonObject out = new JsonObject();
        out.addProperty("__typename", typename);
        for (String key : fields.keySet()) {
            out.add(key, fields.get(key));
        }
        return out;
    }
}
