// Stands in for the display-ad server, which can't be had here: the banner SDK asks
// GET ad/v1/request?adunit_id=... and gets the ad unit's banners; the beacons the ads carry (impressions,
// latency log) come back as GET ad/v1/beacon?... and are recorded. Ads are computed from news-data.json's
// "ads" (per ad unit: id, title, clickUrl, width, height); an ad unit without ads gets "noad". An ad unit
// named in "nativeAds" is a native (infeed) unit: its ads (id, format, title, text, image, clickUrl, button,
// optoutUrl) come as native ads whose landing link passes the click beacon (type=click), which leads on to
// the ad's page.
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
        if (isNative(adUnit)) {
            nativeAds(exchange, adUnit, base, requestId);
            return;
        }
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

    /** One banner: a link to the ad's landing page (through the click beacon) with its title, and its impression beacon. */
    private static JsonObject banner(JsonObject ad, String base) throws IOException {
        String id = ad.get("id").getAsString();
        String click = base + BEACON_PATH.substring(1) + "?type=click&ad=" + id + "&lp="
                + java.net.URLEncoder.encode(ad.get("clickUrl").getAsString(), "UTF-8");
        JsonObject b = new JsonObject();
        b.addProperty("type", "banner");
        b.addProperty("status", "isad");
        b.addProperty("html", "<a href=\"" + escape(click) + "\">"
                + escape(ad.get("title").getAsString()) + "</a>");
        b.addProperty("base_url", base);
        b.addProperty("width", ad.get("width").getAsInt());
        b.addProperty("height", ad.get("height").getAsInt());
        JsonArray beacons = new JsonArray();
        beacons.add(base + BEACON_PATH.substring(1) + "?type=imp&ad=" + id);
        b.add("beacons", beacons);
        return b;
    }

    private boolean isNative(String adUnit) {
        JsonArray units = data.has("nativeAds") ? data.getAsJsonArray("nativeAds") : new JsonArray();
        for (JsonElement e : units) {
            if (adUnit.equals(e.getAsJsonObject().get("adUnit").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The native unit's ads; without any, one "noad" entry. */
    private void nativeAds(HttpExchange exchange, String adUnit, String base, String requestId) throws IOException {
        String beacon = base + BEACON_PATH.substring(1);
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("nativeAds")) {
            JsonObject unit = e.getAsJsonObject();
            if (!adUnit.equals(unit.get("adUnit").getAsString())) {
                continue;
            }
            for (JsonElement a : unit.getAsJsonArray("ads")) {
                JsonObject ad = a.getAsJsonObject();
                String id = ad.get("id").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("status", "isad");
                for (String key : new String[] {"format", "title", "text"}) {
                    out.add(key, ad.get(key));
                }
                out.add("image", ad.get("image"));
                out.addProperty("lp_url", beacon + "?type=click&ad=" + id + "&lp="
                        + java.net.URLEncoder.encode(ad.get("clickUrl").getAsString(), "UTF-8"));
                out.add("lp_button", ad.get("button"));
                out.add("optout_url", ad.get("optoutUrl"));
                out.addProperty("imark_text", "広告");
                out.addProperty("imps_url", beacon + "?type=imp&ad=" + id);
                ads.add(out);
            }
        }
        boolean fill = ads.size() > 0;
        if (!fill) {
            JsonObject none = new JsonObject();
            none.addProperty("status", "noad");
            ads.add(none);
        }
        JsonObject out = new JsonObject();
        out.addProperty("adunit_id", adUnit);
        out.addProperty("adtype", "native_infeed");
        out.addProperty("response_code", 200);
        out.addProperty("request_id", requestId);
        out.addProperty("status", fill ? "isad" : "noad");
        out.addProperty("ad_num", fill ? ads.size() : 0);
        out.add("ads", ads);
        NewsApiServer.reply(exchange, 200, out.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void beacon(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, BEACON_PATH)) {
            return;
        }
        beacons.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String landingPage = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("lp");
        if (landingPage != null) {
            exchange.getResponseHeaders().add("Location", landingPage);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        NewsApiServer.reply(exchange, 200, "{}");
    }
}
