// Stands in for the video-ad server, which can't be had here: GET ad/v1/vast?ad=... answers the ad's VAST
// document (computed from news-data.json's "videoAds": id, title, clickUrl, duration, width, height, bitrates),
// its media files on this server; the tracking beacons in it come back as GET ad/v1/vtrack?ev=...&ad=... and are
// recorded. An unknown ad gets an empty VAST document.
package newsapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Handler of the VAST requests and the video-ad tracking beacons. */
public final class VideoAdApi {
    static final String VAST_PATH = "/ad/v1/vast";
    static final String TRACK_PATH = "/ad/v1/vtrack";
    private static final String[] EVENTS = {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "mute", "unmute"};

    /** The tracking beacons received, each as its query string, oldest first. */
    public final List<String> beacons = new CopyOnWriteArrayList<>();
    private final JsonObject data;

    public VideoAdApi(JsonObject data) {
        this.data = data;
    }

    public void vast(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, VAST_PATH)) {
            return;
        }
        String id = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("ad", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ad/v1/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">");
        for (JsonElement e : data.getAsJsonArray("videoAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (id.equals(ad.get("id").getAsString())) {
                xml.append(vastAd(ad, base));
            }
        }
        byte[] body = xml.append("</VAST>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One inline linear ad: title, duration, a tracking beacon per event, landing page, one mp4 file per bitrate. */
    private static String vastAd(JsonObject ad, String base) {
        String id = ad.get("id").getAsString();
        StringBuilder s = new StringBuilder("<Ad id=\"" + id + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>")
                .append(escape(ad.get("title").getAsString())).append("</AdTitle><Creatives><Creative><Linear><Duration>")
                .append(ad.get("duration").getAsString()).append("</Duration><TrackingEvents>");
        for (String event : EVENTS) {
            s.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(base)
                    .append("vtrack?ev=").append(event).append("&ad=").append(id).append("]]></Tracking>");
        }
        s.append("</TrackingEvents><VideoClicks><ClickThrough><![CDATA[").append(ad.get("clickUrl").getAsString())
                .append("]]></ClickThrough></VideoClicks><MediaFiles>");
        for (JsonElement bitrate : ad.getAsJsonArray("bitrates")) {
            s.append("<MediaFile delivery=\"progressive\" type=\"video/mp4\" bitrate=\"").append(bitrate.getAsInt())
                    .append("\" width=\"").append(ad.get("width").getAsInt()).append("\" height=\"")
                    .append(ad.get("height").getAsInt()).append("\"><![CDATA[").append(base).append("media/").append(id)
                    .append('-').append(bitrate.getAsInt()).append(".mp4]]></MediaFile>");
        }
        return s.append("</MediaFiles></Linear></Creative></Creatives></InLine></Ad>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void track(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, TRACK_PATH)) {
            return;
        }
        beacons.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        NewsApiServer.reply(exchange, 200, "{}");
    }
}
