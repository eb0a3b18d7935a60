// Stands in for the video-ad server, which can't be had here: GET ad/v1/vast?ad=... answers the ad's VAST
// document (computed from news-data.json's "videoAds": id, title, clickUrl, duration, width, height, bitrates),
// its media files on this server (GET ad/v1/vmedia?ad=...&bitrate=...: a silent clip of the ad's duration, as
// 8 kHz PCM in a WAV container, since no video encoder is at hand; the player takes media by content); the tracking beacons in it come back as GET ad/v1/vtrack?ev=...&ad=... and are
// recorded. An unknown ad gets an empty VAST document. GET ad/v1/vmap?vid=... answers a VMAP document of the content's
// ad breaks ("playbackContents" inStreamAd), each break's VAST ads pointing at ad/v1/vast on this server.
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
    static final String MEDIA_PATH = "/ad/v1/vmedia";
    static final String VMAP_PATH = "/ad/v1/vmap";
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
                    .append(ad.get("height").getAsInt()).append("\"><![CDATA[").append(base).append("vmedia?ad=").append(id)
                    .append("&bitrate=").append(bitrate.getAsInt()).append("]]></MediaFile>");
        }
        return s.append("</MediaFiles></Linear></Creative></Creatives></InLine></Ad>").toString();
    }

    /** The ad's media: silence as long as the ad's duration (hh:mm:ss), 8-bit mono PCM at 8 kHz in a WAV container. */
    public void media(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, MEDIA_PATH)) {
            return;
        }
        String id = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("ad", "");
        int seconds = -1;
        for (JsonElement e : data.getAsJsonArray("videoAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (id.equals(ad.get("id").getAsString())) {
                String[] t = ad.get("duration").getAsString().split(":");
                seconds = Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
            }
        }
        if (seconds < 0) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("no such ad"));
            return;
        }
        int rate = 8000;
        int samples = seconds * rate;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        exchange.getResponseHeaders().add("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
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

    /** VMAP of the content's ad breaks: preroll at "start", postroll at "end", midrolls at their time (hh:mm:ss). */
    public void vmap(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, VMAP_PATH)) {
            return;
        }
        String vid = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("vid", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/ad/v1/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">");
        for (JsonElement e : data.getAsJsonArray("playbackContents")) {
            JsonObject content = e.getAsJsonObject();
            if (!vid.equals(content.get("id").getAsString()) || !content.has("inStreamAd")) {
                continue;
            }
            for (JsonElement b : content.getAsJsonObject("inStreamAd").getAsJsonArray("ads")) {
                JsonObject adBreak = b.getAsJsonObject();
                String location = adBreak.get("location").getAsString();
                int t = adBreak.get("time").getAsInt();
                String offset = "preroll".equals(location) ? "start" : "postroll".equals(location) ? "end"
                        : String.format("%02d:%02d:%02d.000", t / 3600, t / 60 % 60, t % 60);
                for (JsonElement r : adBreak.getAsJsonArray("adRequests")) {
                    if (r.getAsJsonObject().has("ad")) {
                        xml.append("<vmap:AdBreak timeOffset=\"").append(offset).append("\" breakType=\"linear\">")
                                .append("<vmap:AdSource><vmap:AdTagURI templateType=\"vast3\"><![CDATA[").append(base)
                                .append("vast?ad=").append(r.getAsJsonObject().get("ad").getAsString())
                                .append("]]></vmap:AdTagURI></vmap:AdSource></vmap:AdBreak>");
                    }
                }
            }
        }
        byte[] body = xml.append("</vmap:VMAP>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
