// Stands in for the news server's comment API, which can't be had here: the comment list of an article or topic
// (GET v3/commentList[/public]?contentId=&sort=&start=&results=), the replies to a comment
// (GET v3/replyCommentList[/public]?contentId=&commentId=&start=&results=), posting a comment or reply
// (POST v3/comments), deleting one's own (DELETE v3/comments), votes (PUT / DELETE v3/comments/{thumbsup|thumbsdown})
// and the signed-in user's comment profile (GET v2/commentProfile), the articles a user commented on with those comments
// (GET v2/commentedArticles?userId=&page=), and the short comment module under a topic or article
// (GET v3/commentShortList?contentId=). Comments and their writers come from the "comments" and "commentUsers" of
// news-data.json; posted comments and votes are kept in memory and show in later lists.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of the comment API, in the JSON shapes of the app's CommentListResponseData ({"Result": {...}}),
 * CommentPostRepositoryImpl.PostedComment and CommentProfileResponse.
 * <ul>
 * <li>The signed-in user is the holder of the bearer token, an access token of the login stand-in (LoginApi).
 * Posting, deleting and the profile need a valid one (401 without); one deletes only one's own comments (403).</li>
 * <li>Lists: the content's top-level comments; those of commentators come apart (commentator_comments, first page
 * only), as does the asker's own newest comment (my_comments). sort new_score orders by thumbs-up count, then
 * newest; any other sort newest first. Replies are listed oldest first under their parent_comment.</li>
 * <li>Votes count one per voter (B cookie, else token, else address) and comment; voting again the same way
 * answers 409, as the app expects; DELETE takes the vote back.</li>
 * </ul>
 */
public final class CommentApi {
    static final String LIST_PATH = "/v3/commentList";
    static final String REPLY_LIST_PATH = "/v3/replyCommentList";
    static final String COMMENTS_PATH = "/v3/comments";
    static final String PROFILE_PATH = "/v2/commentProfile";
    static final String COMMENTED_ARTICLES_PATH = "/v2/commentedArticles";
    static final String SHORT_LIST_PATH = "/v3/commentShortList";
    /** Users' comments the short module shows. */
    private static final int SHORT_RESULTS = 3;
    private static final int ARTICLES_PER_PAGE = 10;
    private static final int DEFAULT_RESULTS = 20;
    private static final int MAX_RESULTS = 100;

    private final JsonObject data;
    private final LoginApi login;
    private final List<JsonObject> comments = new ArrayList<>();
    /** Vote state ("thumbsup" / "thumbsdown") by voter and comment id. */
    private final Map<String, String> votes = new HashMap<>();
    private int posted;

    public CommentApi(JsonObject data, LoginApi login) {
        this.data = data;
        this.login = login;
        for (JsonObject comment : objects("comments")) {
            comments.add(comment.deepCopy());
        }
    }

    /** GET v3/commentList and v3/commentList/public */
    public synchronized void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = listQuery(exchange, LIST_PATH);
        if (query == null) {
            return;
        }
        String contentId = query.get("contentId");
        String me = userId(exchange);
        int start = Integer.parseInt(query.get("start"));
        int results = Integer.parseInt(query.get("results"));

        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> commentators = new ArrayList<>();
        JsonObject mine = null;
        for (JsonObject comment : comments) {
            if (!contentId.equals(string(comment, "contentId")) || comment.has("parentId")) {
                continue;
            }
            if (isCommentator(string(comment, "userId"))) {
                commentators.add(comment);
                continue;
            }
            users.add(comment);
            if (me != null && me.equals(string(comment, "userId"))
                    && (mine == null || number(comment, "createTime") >= number(mine, "createTime"))) {
                mine = comment;
            }
        }
        // only the newest own comment is set apart; older ones stay in the list
        users.remove(mine);
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject c) -> number(c, "createTime")).reversed()
                .thenComparing(c -> string(c, "id"));
        if ("new_score".equals(query.get("sort"))) {
            users.sort(Comparator.comparingInt((JsonObject c) -> count(c, "thumbsup")).reversed().thenComparing(newest));
        } else {
            users.sort(newest);
        }
        commentators.sort(newest);

        JsonObject result = page(users, start, results, me);
        if (start == 1) {
            result.add("commentator_comments", wrap(commentators, me));
            if (mine != null) {
                List<JsonObject> own = new ArrayList<>();
                own.add(mine);
                result.add("my_comments", wrap(own, me));
            }
        }
        JsonObject article = article(contentId);
        if (article != null) {
            JsonObject topics = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(article);
            topics.add("topics", list);
            result.add("topics", topics);
        }
        answer(exchange, result);
    }

    /** GET v3/replyCommentList and v3/replyCommentList/public */
    public synchronized void replyList(HttpExchange exchange) throws IOException {
        Map<String, String> query = listQuery(exchange, REPLY_LIST_PATH);
        if (query == null) {
            return;
        }
        JsonObject parent = find(query.getOrDefault("commentId", ""));
        if (parent == null || !query.get("contentId").equals(string(parent, "contentId"))) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("no such comment"));
            return;
        }
        String me = userId(exchange);
        List<JsonObject> replies = replies(string(parent, "id"));
        JsonObject result = page(replies, Integer.parseInt(query.get("start")), Integer.parseInt(query.get("results")), me);
        result.add("parent_comment", entry(parent, me));
        answer(exchange, result);
    }

    /**
     * POST v3/comments (a new comment, or a reply when comment_id is given); DELETE v3/comments deletes one's own comment
     * (with its replies); DELETE v3/comments/{state} takes a vote back.
     */
    public synchronized void comments(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.startsWith(COMMENTS_PATH + "/")) {
            vote(exchange, path.substring(COMMENTS_PATH.length() + 1), method);
            return;
        }
        if (COMMENTS_PATH.equals(path) && "DELETE".equals(method)) {
            delete(exchange);
            return;
        }
        if (!COMMENTS_PATH.equals(path) || !"POST".equals(method)) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        String me = userId(exchange);
        if (me == null) {
            NewsApiServer.reply(exchange, 401, NewsApiServer.error("login required"));
            return;
        }
        JsonObject body = body(exchange);
        String contentId = body == null ? "" : string(body, "content_id");
        String text = body == null ? "" : string(body, "text").trim();
        String parentId = body == null ? "" : string(body, "comment_id");
        JsonObject parent = parentId.isEmpty() ? null : find(parentId);
        if (contentId.isEmpty() || text.isEmpty() || (!parentId.isEmpty()
                && (parent == null || parent.has("parentId") || !contentId.equals(string(parent, "contentId"))))) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad comment"));
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "posted-" + (++posted));
        comment.addProperty("contentId", contentId);
        if (parent != null) {
            comment.addProperty("parentId", parentId);
        }
        comment.addProperty("userId", me);
        comment.addProperty("text", text);
        comment.addProperty("createTime", System.currentTimeMillis() / 1000);
        comments.add(comment);
        NewsApiServer.reply(exchange, 200, entry(comment, me).toString());
    }

    /** GET v2/commentProfile?type=my: the signed-in user's profile. */
    public synchronized void profile(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        String me = userId(exchange);
        if (me == null) {
            NewsApiServer.reply(exchange, 401, NewsApiServer.error("login required"));
            return;
        }
        JsonObject user = user(me);
        int postedCount = 0;
        for (JsonObject comment : comments) {
            if (me.equals(string(comment, "userId"))) {
                postedCount++;
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", me);
        profile.addProperty("iconUrl", user == null ? "" : string(user, "iconUrl"));
        profile.addProperty("name", user == null ? me : string(user, "name"));
        profile.addProperty("description", user == null ? "" : string(user, "description"));
        profile.addProperty("postedCount", postedCount);
        profile.addProperty("isCommentator", isCommentator(me));
        profile.addProperty("hasAlert", false);
        NewsApiServer.reply(exchange, 200, profile.toString());
    }

    /**
     * GET v2/commentedArticles?userId=&page= (CommentedArticlesResponse): the contents the user commented on, latest
     * comment first, each with the user's comments (newest first) and their replies; ARTICLES_PER_PAGE a page.
     */
    public synchronized void commentedArticles(HttpExchange exchange) throws IOException {
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String userId = query.getOrDefault("userId", "");
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        String me = userId(exchange);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (userId.equals(string(comment, "userId")) && !comment.has("parentId")) {
                own.add(comment);
            }
        }
        own.sort(Comparator.comparingLong((JsonObject c) -> number(c, "createTime")).reversed());
        Map<String, JsonArray> byContent = new java.util.LinkedHashMap<>();
        for (JsonObject comment : own) {
            byContent.computeIfAbsent(string(comment, "contentId"), k -> new JsonArray()).add(commented(comment, me, true));
        }
        List<String> contentIds = new ArrayList<>(byContent.keySet());
        int from = Math.min(contentIds.size(), (page - 1) * ARTICLES_PER_PAGE);
        int to = Math.min(contentIds.size(), from + ARTICLES_PER_PAGE);
        JsonArray articles = new JsonArray();
        for (String contentId : contentIds.subList(from, to)) {
            JsonObject source = content(contentId);
            JsonObject known = article(contentId);
            JsonObject article = new JsonObject();
            article.addProperty("contentId", contentId);
            article.addProperty("title", known == null ? "" : string(known, "title"));
            article.addProperty("cpName", known == null ? "" : string(known, "media_name"));
            article.addProperty("url", source == null ? "" : source.has("shareUrl") ? string(source, "shareUrl") : string(source, "url"));
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", source == null ? "" : source.has("image")
                    ? string(source.getAsJsonObject("image"), "url") : string(source, "imageUrl"));
            article.add("thumbnail", thumbnail);
            article.addProperty("commentCount", known == null ? 0 : number(known, "total_comment_count"));
            article.addProperty("createdTime", string(byContent.get(contentId).get(0).getAsJsonObject(), "createdTime"));
            article.add("comments", byContent.get(contentId));
            articles.add(article);
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasNext", to < contentIds.size());
        result.add("articles", articles);
        NewsApiServer.reply(exchange, 200, result.toString());
    }

    /**
     * GET v3/commentShortList?contentId= (CommentShortResponse): the content's commentators' comments, newest first,
     * and its first SHORT_RESULTS users' comments by thumbs-up count, then newest; the count is of all its comments.
     * A vote state is the asker's vote on the comment (1 up, 2 down; a commentator's comment 1 once marked).
     */
    public synchronized void shortList(HttpExchange exchange) throws IOException {
        if (!NewsApiServer.isGetOf(exchange, SHORT_LIST_PATH)) {
            return;
        }
        String contentId = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("contentId", "");
        if (contentId.isEmpty()) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad list parameter"));
            return;
        }
        String me = userId(exchange);
        String voter = voter(exchange) + "\n";
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> commentators = new ArrayList<>();
        int total = 0;
        for (JsonObject comment : comments) {
            if (!contentId.equals(string(comment, "contentId"))) {
                continue;
            }
            total++;
            if (!comment.has("parentId")) {
                (isCommentator(string(comment, "userId")) ? commentators : users).add(comment);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject c) -> number(c, "createTime")).reversed()
                .thenComparing(c -> string(c, "id"));
        commentators.sort(newest);
        users.sort(Comparator.comparingInt((JsonObject c) -> count(c, "thumbsup")).reversed().thenComparing(newest));
        JsonArray authorComments = new JsonArray();
        for (JsonObject comment : commentators) {
            JsonObject user = user(string(comment, "userId"));
            JsonObject author = new JsonObject();
            author.addProperty("id", string(comment, "id"));
            author.addProperty("name", string(user, "name"));
            author.addProperty("profileImageUrl", string(user, "iconUrl"));
            author.addProperty("commentatorTitle", string(user, "commentatorTitle"));
            author.addProperty("text", string(comment, "text"));
            author.addProperty("voteState", "thumbsup".equals(votes.get(voter + string(comment, "id"))) ? 1 : 0);
            authorComments.add(author);
        }
        JsonArray userComments = new JsonArray();
        for (JsonObject comment : users.subList(0, Math.min(SHORT_RESULTS, users.size()))) {
            JsonObject listed = commented(comment, me, false);
            String vote = votes.get(voter + string(comment, "id"));
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"id", "userId", "name", "profileUrl", "text"}) {
                entry.add(key, listed.get(key));
            }
            entry.add("profileImageUrl", listed.get("iconUrl"));
            entry.add("postedTime", listed.get("createdTime"));
            entry.add("thumbsUpCount", listed.get("thumbsupCount"));
            entry.add("thumbsDownCount", listed.get("thumbsdownCount"));
            entry.addProperty("replyCount", replies(string(comment, "id")).size());
            entry.addProperty("state", vote == null ? 0 : "thumbsup".equals(vote) ? 1 : 2);
            entry.add("isMe", listed.get("isMine"));
            userComments.add(entry);
        }
        JsonObject result = new JsonObject();
        result.addProperty("contentId", contentId);
        result.addProperty("commentCount", total);
        result.add("authorComments", authorComments);
        result.add("userComments", userComments);
        NewsApiServer.reply(exchange, 200, result.toString());
    }

    /** A comment (with its replies when [withReplies]) in the shape of CommentedArticlesResponse.Comment. */
    private JsonObject commented(JsonObject comment, String me, boolean withReplies) {
        String userId = string(comment, "userId");
        JsonObject user = user(userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", string(comment, "id"));
        entry.addProperty("type", isCommentator(userId) ? "commentator" : "user");
        entry.addProperty("userId", userId);
        entry.addProperty("text", string(comment, "text"));
        entry.addProperty("iconUrl", user == null ? "" : string(user, "iconUrl"));
        entry.addProperty("profileUrl", "https://news.example.com/profile/" + userId);
        entry.addProperty("name", user == null ? userId : string(user, "name"));
        entry.addProperty("createdTime", java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")
                .withZone(java.time.ZoneId.of("Asia/Tokyo")).format(java.time.Instant.ofEpochSecond(number(comment, "createTime"))));
        entry.addProperty("thumbsupCount", count(comment, "thumbsup"));
        entry.addProperty("thumbsdownCount", count(comment, "thumbsdown"));
        entry.addProperty("isMine", userId.equals(me));
        entry.addProperty("isVisible", true);
        entry.addProperty("reportUrl", "https://news.example.com/comment/report?comment_id=" + string(comment, "id"));
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : replies(string(comment, "id"))) {
                replies.add(commented(reply, me, false));
            }
            entry.addProperty("replyCount", replies.size());
            entry.add("replies", replies);
        }
        return entry;
    }

    /** The topic or article of the data file with this id. */
    private JsonObject content(String contentId) {
        for (String key : new String[] {"topics", "articles"}) {
            for (JsonObject item : objects(key)) {
                if (contentId.equals(string(item, "id"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The comment the request body names (commentId, of its contentId); null after answering 404 when there is none. */
    private JsonObject namedComment(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        JsonObject comment = body == null ? null : find(string(body, "commentId"));
        if (comment == null || !string(body, "contentId").equals(string(comment, "contentId"))) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("no such comment"));
            return null;
        }
        return comment;
    }

    private void delete(HttpExchange exchange) throws IOException {
        String me = userId(exchange);
        if (me == null) {
            NewsApiServer.reply(exchange, 401, NewsApiServer.error("login required"));
            return;
        }
        JsonObject comment = namedComment(exchange);
        if (comment == null) {
            return;
        }
        if (!me.equals(string(comment, "userId"))) {
            NewsApiServer.reply(exchange, 403, NewsApiServer.error("not one's own comment"));
            return;
        }
        String id = string(comment, "id");
        comments.removeIf(c -> id.equals(string(c, "id")) || id.equals(string(c, "parentId")));
        NewsApiServer.reply(exchange, 200, "{}");
    }

    private void vote(HttpExchange exchange, String state, String method) throws IOException {
        if (!"thumbsup".equals(state) && !"thumbsdown".equals(state)) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown vote"));
            return;
        }
        JsonObject comment = namedComment(exchange);
        if (comment == null) {
            return;
        }
        String key = voter(exchange) + "\n" + string(comment, "id");
        String current = votes.get(key);
        if ("PUT".equals(method)) {
            if (current != null) {
                NewsApiServer.reply(exchange, 409, NewsApiServer.error("already voted"));
                return;
            }
            votes.put(key, state);
        } else if ("DELETE".equals(method)) {
            if (!state.equals(current)) {
                NewsApiServer.reply(exchange, 404, NewsApiServer.error("no such vote"));
                return;
            }
            votes.remove(key);
        } else {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return;
        }
        NewsApiServer.reply(exchange, 200, "{}");
    }

    /** The list query with its paging checked, or null after answering an error. */
    private static Map<String, String> listQuery(HttpExchange exchange, String path) throws IOException {
        String asked = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            NewsApiServer.reply(exchange, 405, NewsApiServer.error("method not allowed"));
            return null;
        }
        if (!asked.equals(path) && !asked.equals(path + "/public")) {
            NewsApiServer.reply(exchange, 404, NewsApiServer.error("unknown path"));
            return null;
        }
        Map<String, String> query = NewsApiServer.parseQuery(exchange.getRequestURI().getRawQuery());
        int start;
        int results;
        try {
            start = Integer.parseInt(query.getOrDefault("start", "1"));
            results = Integer.parseInt(query.getOrDefault("results", String.valueOf(DEFAULT_RESULTS)));
        } catch (NumberFormatException e) {
            start = -1;
            results = -1;
        }
        if (start < 1 || results < 0 || query.getOrDefault("contentId", "").isEmpty()) {
            NewsApiServer.reply(exchange, 400, NewsApiServer.error("bad list parameter"));
            return null;
        }
        query.put("start", String.valueOf(start));
        query.put("results", String.valueOf(Math.min(results == 0 ? DEFAULT_RESULTS : results, MAX_RESULTS)));
        return query;
    }

    /** The page of the list that begins at the 1-based position start. */
    private JsonObject page(List<JsonObject> list, int start, int results, String me) {
        int from = Math.min(start - 1, list.size());
        int to = Math.min(from + results, list.size());
        JsonObject result = new JsonObject();
        JsonArray entries = new JsonArray();
        for (JsonObject comment : list.subList(from, to)) {
            entries.add(entry(comment, me));
        }
        result.add("comments", entries);
        result.addProperty("start_index", start);
        result.addProperty("item_per_page", to - from);
        result.addProperty("total_results", list.size());
        return result;
    }

    private JsonObject wrap(List<JsonObject> list, String me) {
        JsonArray entries = new JsonArray();
        for (JsonObject comment : list) {
            entries.add(entry(comment, me));
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("comments", entries);
        return wrapped;
    }

    /** A comment as the list entry (CommentData) shows it. */
    private JsonObject entry(JsonObject comment, String me) {
        String userId = string(comment, "userId");
        JsonObject user = user(userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("comment_id", string(comment, "id"));
        entry.addProperty("text", string(comment, "text"));
        entry.addProperty("user_id", userId);
        entry.addProperty("name", user == null ? userId : string(user, "name"));
        entry.addProperty("create_unixtime", number(comment, "createTime"));
        entry.addProperty("is_me", userId.equals(me));
        entry.addProperty("is_visible", true);
        entry.addProperty("report_url", "https://news.example.com/comment/report?comment_id=" + string(comment, "id"));
        entry.addProperty("thumbsup_count", count(comment, "thumbsup"));
        entry.addProperty("thumbsdown_count", count(comment, "thumbsdown"));
        entry.addProperty("profile_image_url", user == null ? "" : string(user, "iconUrl"));
        entry.addProperty("type", isCommentator(userId) ? "commentator" : "user");
        if (user != null && user.has("commentatorType")) {
            entry.addProperty("commentator_type", string(user, "commentatorType"));
            entry.addProperty("commentator_title", string(user, "commentatorTitle"));
        }
        if (!comment.has("parentId")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("total_results", replies(string(comment, "id")).size());
            entry.add("reply", reply);
        }
        return entry;
    }

    /** The content the comments are on, from the topics or the articles, as CommentArticleData. */
    private JsonObject article(String contentId) {
        for (JsonObject topic : objects("topics")) {
            if (contentId.equals(string(topic, "id"))) {
                return article(contentId, string(topic, "topicsTitle"), string(topic, "cpName"), number(topic, "createTime"));
            }
        }
        for (JsonObject article : objects("articles")) {
            if (contentId.equals(string(article, "id"))) {
                return article(contentId, string(article, "title"), string(article, "cpName"), number(article, "publishedTime"));
            }
        }
        return null;
    }

    private JsonObject article(String contentId, String title, String mediaName, long time) {
        int total = 0;
        for (JsonObject comment : comments) {
            if (contentId.equals(string(comment, "contentId"))) {
                total++;
            }
        }
        JsonObject article = new JsonObject();
        article.addProperty("content_id", contentId);
        article.addProperty("title", title);
        article.addProperty("media_name", mediaName);
        article.addProperty("create_unixtime", time);
        article.addProperty("total_comment_count", total);
        return article;
    }

    private List<JsonObject> replies(String parentId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (parentId.equals(string(comment, "parentId"))) {
                replies.add(comment);
            }
        }
        replies.sort(Comparator.comparingLong((JsonObject c) -> number(c, "createTime")).thenComparing(c -> string(c, "id")));
        return replies;
    }

    /** The data file's thumbs count plus the votes kept since. */
    private int count(JsonObject comment, String state) {
        int count = (int) number(comment, "thumbsup".equals(state) ? "thumbsUp" : "thumbsDown");
        String suffix = "\n" + string(comment, "id");
        for (Map.Entry<String, String> vote : votes.entrySet()) {
            if (vote.getKey().endsWith(suffix) && state.equals(vote.getValue())) {
                count++;
            }
        }
        return count;
    }

    private JsonObject find(String commentId) {
        for (JsonObject comment : comments) {
            if (!commentId.isEmpty() && commentId.equals(string(comment, "id"))) {
                return comment;
            }
        }
        return null;
    }

    private JsonObject user(String userId) {
        for (JsonObject user : objects("commentUsers")) {
            if (userId.equals(string(user, "userId"))) {
                return user;
            }
        }
        return null;
    }

    private boolean isCommentator(String userId) {
        JsonObject user = user(userId);
        return user != null && user.has("commentatorType");
    }

    /** The user id of the bearer token's holder, or null without a valid token. */
    private String userId(HttpExchange exchange) {
        return login.userOf(exchange);
    }

    private String voter(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("B=")) {
                    return part.trim();
                }
            }
        }
        String user = userId(exchange);
        return user != null ? user : exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, JsonObject result) throws IOException {
        JsonObject response = new JsonObject();
        response.add("Result", result);
        NewsApiServer.reply(exchange, 200, response.toString());
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = data.getAsJsonArray(key);
        if (all != null) {
            for (JsonElement element : all) {
                if (element.isJsonObject()) {
                    found.add(element.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }
}
