// Stands in for the news app's servers, which can't be had here: a small HTTP server on this machine that answers
// the endpoints the app's jobs call, computing each answer from the data file news-data.json beside it.
// The app reaches it through the base-URL settings (news.api.baseUrl, sylemex.areacheck.base_url, customlog.endpoint,
// yconnect.server.baseUrl, acookie.baseUrl, mfn.server.baseUrl, yas.core.endpoint, voice.recognizer.baseUrl,
// ads.api.baseUrl, yvp.videoinfo.baseUrl, playback.gyao.baseUrl, and approach.apiHost, a host without scheme).
package newsapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NewsApiServer {
    private final HttpServer server;
    private final JsonObject data;
    /** Bodies of the log batches the app posted, newest last. */
    public final List<String> logBatches = new CopyOnWriteArrayList<>();
    /** The push registrations the app posted (v2/token). */
    public final DeviceTokenApi deviceTokens = new DeviceTokenApi();
    /** The tracking cookie's lookups (v2/acookie/lookup, elookup). */
    public final AcookieApi acookie;
    /** The analytics hits the analytics core posted (yas). */
    public final AnalyticsApi analytics = new AnalyticsApi();
    /** The display-ad server (ad requests, recorded beacons). */
    public final AdApi ads;
    /** The video-ad server (VAST documents, recorded tracking beacons). */
    public final VideoAdApi videoAds;
    /** The home pages' topic and article lists (recorded requests). */
    public final HomeTimelineApi home;

    private NewsApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.acookie = new AcookieApi(data);
        this.ads = new AdApi(data);
        this.videoAds = new VideoAdApi(data);
        this.home = new HomeTimelineApi(data);
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with the given data file. */
    public static NewsApiServer start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        NewsApiServer api = new NewsApiServer(http, data);
        http.createContext("/v1/areacheck", api::areaCheck);
        http.createContext("/log", api::log);
        http.createContext(PrefectureApi.PATH, new PrefectureApi(data)::handle);
        http.createContext(DisasterApi.PATH, new DisasterApi(data)::handle);
        http.createContext(FeatureApi.PATH, new FeatureApi(data)::handle);
        http.createContext(AreaCodeApi.PATH, new AreaCodeApi(data)::handle);
        http.createContext(HomeTimelineApi.TOPIC_LIST_PATH, api.home::topicList);
        http.createContext(HomeTimelineApi.ARTICLE_LIST_PATH, api.home::articleList);
        http.createContext(ArticleDetailApi.PATH, new ArticleDetailApi(data)::handle);
        http.createContext(TopicDetailApi.PATH, new TopicDetailApi(data)::handle);
        http.createContext(FollowUpApi.PATH, new FollowUpApi(data)::handle);
        LoginApi login = new LoginApi(data);
        CommentApi comment = new CommentApi(data, login);
        http.createContext(CommentApi.LIST_PATH, comment::list);
        http.createContext(CommentApi.REPLY_LIST_PATH, comment::replyList);
        http.createContext(CommentApi.COMMENTS_PATH, comment::comments);
        http.createContext(CommentApi.PROFILE_PATH, comment::profile);
        ReactionApi reaction = new ReactionApi(data);
        http.createContext(ReactionApi.COUNT_PATH, reaction::reactions);
        http.createContext(ReactionApi.SEARCH_WORD_PATH, reaction::searchWords);
        http.createContext(PushArchivesApi.PATH, new PushArchivesApi(data)::handle);
        http.createContext(RankingApi.PATH, new RankingApi(data)::handle);
        VideoApi video = new VideoApi(data);
        http.createContext(VideoApi.LIST_PATH, video::list);
        http.createContext(VideoApi.PLAYER_PATH, video::player);
        http.createContext(SearchApi.PATH, new SearchApi(data)::handle);
        http.createContext(DeviceTokenApi.PATH, api.deviceTokens::handle);
        NewsLiveApi live = new NewsLiveApi(data);
        http.createContext(NewsLiveApi.COUNTRY_PATH, live::countryCheck);
        http.createContext(NewsLiveApi.STREAM_PATH, live::liveStream);
        http.createContext(VoiceRecognizerApi.PATH, new VoiceRecognizerApi(data)::handle);
        http.createContext(AcookieApi.PATH, api.acookie::handle);
        http.createContext(AnalyticsApi.PATH, api.analytics::handle);
        http.createContext(LoginApi.PATH, login::handle);
        http.createContext(LoginApi.KEYS_PATH, login::handle);
        http.createContext(LoginApi.LOGOUT_PATH, login::handle);
        http.createContext(AdApi.REQUEST_PATH, api.ads::request);
        http.createContext(AdApi.BEACON_PATH, api.ads::beacon);
        http.createContext(VideoContentApi.PATH, new VideoContentApi(data)::handle);
        http.createContext(CommentApi.COMMENTED_ARTICLES_PATH, comment::commentedArticles);
        http.createContext(CommentApi.SHORT_LIST_PATH, comment::shortList);
        http.createContext(VideoAdApi.VAST_PATH, api.videoAds::vast);
        http.createContext(VideoAdApi.TRACK_PATH, api.videoAds::track);
        http.createContext(VideoAdApi.MEDIA_PATH, api.videoAds::media);
        http.createContext(PlaybackApi.PATH, new PlaybackApi(data)::handle);
        http.createContext(VideoAdApi.VMAP_PATH, api.videoAds::vmap);
        http.createContext(MissedTopicsApi.PATH, new MissedTopicsApi(data)::handle);
        http.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's base-URL settings at this server. */
    public void useForApp() {
        System.setProperty("news.api.baseUrl", baseUrl());
        System.setProperty("sylemex.areacheck.base_url", baseUrl());
        System.setProperty("customlog.endpoint", baseUrl() + "log");
        System.setProperty("yconnect.server.baseUrl", baseUrl());
        System.setProperty("acookie.baseUrl", baseUrl());
        System.setProperty("mfn.server.baseUrl", baseUrl());
        System.setProperty("yas.core.endpoint", baseUrl() + "yas");
        System.setProperty("voice.recognizer.baseUrl", baseUrl());
        System.setProperty("ads.api.baseUrl", baseUrl());
        System.setProperty("yvp.videoinfo.baseUrl", baseUrl());
        System.setProperty("playback.gyao.baseUrl", baseUrl() + "playback/graphql");
        System.setProperty("approach.apiHost", "127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** The area of the caller's address, from the data file's "areas" table, in the X-Area-Type header. */
    private void areaCheck(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject areas = data.getAsJsonObject("areas");
        String area = areas != null && areas.has(address) ? areas.get(address).getAsString() : "";
        exchange.getResponseHeaders().add("X-Area-Type", area);
        reply(exchange, 200, "{}");
    }

    private void log(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{}");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            logBatches.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        reply(exchange, 200, "{}");
    }

    /** The query string's parameters, decoded. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** True for a GET of exactly this path; otherwise answers 405 (another method) or 404 (another path). */
    static boolean isGetOf(HttpExchange exchange, String path) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, error("method not allowed"));
            return false;
        }
        if (!path.equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 404, error("unknown path"));
            return false;
        }
        return true;
    }

    static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString();
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone: java newsapi.NewsApiServer [port] (default 18080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        NewsApiServer api = start(port, Paths.get("stubs/newsapi/news-data.json"));
        System.out.println("news API stand-in at " + api.baseUrl());
    }
}
