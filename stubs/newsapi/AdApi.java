// Stands in for the display-ad server, which can't be had here: the banner SDK asks
// GET ad/v1/request?adunit_id=... and gets the ad unit's banners; the beacons the ads carry (impressions,
// latency log) come back as GET ad/v1/beacon?... and are recorded. Ads are computed from news-data.json's
// "ads" (per ad unit: id, title, clickUrl, width, height); an ad unit without ads gets "noad".
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Handler of the ad requests and the ad beacons. */
public final class AdApi {
    static final String REQUEST_PATH = "/ad/v1/request";
    static final String BEACON_PATH = "/ad/v1/beacon";

    /** The beacons received, each as its query string, oldest first. */
    public final List<String> beacons = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final AtomicInteger requests = new AtomicInteger();

    public AdApi(JsonObject data) {
        this.data = data;
    }

    public void request(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, REQUEST_PATH)) {
            return;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String adUnit = query.getOrDefault("adunit_id", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String requestId = "req-" + requests.incrementAndGet();
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (adUnit.equals(ad.get("adUnit").getAsString())) {
                ads.add(banner(ad, base));
            }
        }
        String status = ads.size() > 0 ? "isad" : "noad";
        if (ads.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("status", status);
            ads.add(none);
        }
        JsonObject out = new JsonObject();
        out.addProperty("adunit_id", adUnit);
        out.addProperty("adtype", "ydn_banner");
        out.addProperty("response_code", 200);
        out.addProperty("request_id", requestId);
        out.addProperty("status", status);
        out.addProperty("ad_num", "isad".equals(status) ? ads.size() : 0);
        out.add("ads", ads);
        JsonArray mimps = new JsonArray();
        mimps.add(base + BEACON_PATH.substring(1) + "?type=mimp&adunit_id=" + adUnit);
        out.add("mimps", mimps);
        out.addProperty("latency_log_url", base + BEACON_PATH.substring(1) + "?type=latency");
        NewsApiServer.reply(exchange, 200, out.toString());
    }

    /** One banner: a link to the ad's landing page with its title, and its impression beacon. */
    private static JsonObject banner(JsonObject ad, String base) {
        String id = ad.get("id").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("type", "banner");
        b.addProperty("status", "isad");
        b.addProperty("html", "<a href=\"" + escape(ad.get("clickUrl").getAsString()) + "\">"
                + escape(ad.get("title").getAsString()) + "</a>");
        b.addProperty("base_url", base);
        b.addProperty("width", ad.get("width").getAsInt());
        b.addProperty("height", ad.get("height").getAsInt());
        JsonArray beacons = new JsonArray();
        beacons.add(base + BEACON_PATH.substring(1) + "?type=imp&ad=" + id);
        b.add("beacons", beacons);
        return b;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void beacon(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, BEACON_PATH)) {
            return;
        }
        beacons.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        NewsApiServer.reply(exchange, 200, "{}");
    }
}
