/*
 * Performs one blocking HTTP/1.1 request per call (a GET with a query string, a form POST or a
 * JSON POST) and keeps the result of the latest response in fields that the getters read. Each
 * request method first calls buildClient, which builds a fresh OkHttp client from the current
 * timeout, interceptor and cache settings. It then sends the request and passes the response to
 * handleResponse, which overwrites the status, message, headers, Date, Set-Cookie list and body.
 * Because those fields are shared, an instance holds only the result of the most recent request.
 */
package jp.co.weltalin.yconnect.core.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;

public class HttpClient {
    private OkHttpClient client = null;

    private Interceptor interceptor = null;
    private Cache cache = null;
    private HttpHeaders headers;
    private String body;
    private int statusCode;
    /**
     * Response Date header as epoch seconds; 0 before any request or when the response has no Date
     * header.
     */
    private long date = 0L;
    private String message;
    /**
     * All Set-Cookie values of the latest response, kept apart because the header map holds one
     * value per name; null until a request completes.
     */
    private List<String> setCookies;
    /**
     * Used for both the connect and read timeouts and read only when a client is built, so a
     * change applies from the next request on.
     */
    private int timeoutMillis = 30000; // 30秒

    private static boolean logEnabled = true; // デフォルトtrue
    /**
     * Process-wide; when non-null it is cast to Interceptor and added as a network interceptor to
     * every client built by any instance.
     */
    private static Object sharedInterceptor = null;

    public HttpClient() {
        headers = new HttpHeaders();
        statusCode = 0;
        message = "";
        body = "";
    }

    private OkHttpClient buildClient() {
        // Redirects are not followed, so a 3xx response is stored as the result, with its own
        // status and headers rather than those of the target.
        OkHttpClient.Builder builder = OkHttpClientFactory.newClientBuilder()
            .protocols(Arrays.asList(Protocol.HTTP_1_1)) // HTTP/1.1 only
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        if(sharedInterceptor != null) {
            // 共有設定を追加
            builder.addNetworkInterceptor((Interceptor) sharedInterceptor);
        }
        // The per-instance interceptor is an application interceptor that wraps the whole call,
        // while the shared one sees each network exchange.
        if(interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        if(cache != null) {
            builder.cache(cache);
        }
        return builder.build();
    }

    private void handleResponse(@NonNull Response r) throws IOException {
        message = r.message();
        statusCode = r.code();
        headers = toHttpHeaders(r.headers());
        // A missing Date header leaves date at 0; a malformed one makes parseDate throw
        // IllegalArgumentException, which escapes the request method unchecked.
        String dateHeader = r.header("date");
        date = dateHeader != null ? parseDate(dateHeader) : 0L;
        setCookies = r.headers("Set-Cookie");

        // The body is read fully into a string here, while the caller's try-with-resources still
        // holds the response open; with no body present, the previous body value stays.
        ResponseBody body = r.body();
        if (body != null) {
            this.body = body.string();
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    HttpHeaders toHttpHeaders(@NonNull Headers src) {
        HttpHeaders headers = new HttpHeaders();
        for (String key : src.names()) {
            // Headers.get returns the last value for a name, so repeated headers collapse to one
            // entry; for example, of two Set-Cookie lines only the second is kept here.
            headers.put(key, src.get(key));
        }
        return headers;
    }

    long parseDate(String dateString) {
        String rfc1123Format = "EEE',' dd MMM yyyy HH:mm:ss zzz";
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state;
        // Locale.US fixes the English day and month names.
        SimpleDateFormat rfc1123Formatter = new SimpleDateFormat(rfc1123Format, Locale.US);
        rfc1123Formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        rfc1123Formatter.setCalendar(new GregorianCalendar());
        try {
            // For example, "Sun, 06 Nov 1994 08:49:37 GMT" parses to 784111777000 ms and returns
            // 784111777; the division drops the milliseconds.
            long time = rfc1123Formatter.parse(dateString).getTime();
            return time / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @WorkerThread
    public void get(@NonNull String urlPath, @Nullable HttpParameters parameters, @Nullable HttpHeaders headers) throws IOException {
        client = this.buildClient();

        String queryString = "";
        if (parameters != null) {
            String query = parameters.toQueryString();
            queryString = (query.trim().length() == 0) ? "" : ("?" + query);
        }
        urlPath += queryString;

        // ヘッダーが指定されていなければ空のヘッダーを使用する
        Headers okHeaders = headers != null ? headers.toOkhttpHeaders() : new HttpHeaders().toOkhttpHeaders();

        // headers(...) replaces the builder's whole header set with the given one.
        Request request = new Request.Builder()
            .url(urlPath)
            .headers(okHeaders)
            .build();

        try (Response r = client.newCall(request).execute()) {
            handleResponse(r);
        }
    }

    @WorkerThread
    public void postForm(@NonNull String urlPath,
                         @Nullable HttpParameters parameters,
                         @Nullable HttpHeaders headers) throws IOException {

        client = this.buildClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        if(parameters != null) {
            // Null values are left out of the form, and a null or empty parameter set gives an
            // empty url-encoded body.
            for (String key : parameters.keySet()) {
                // nullの場合はスキップ
                String value = parameters.get(key);
                if (value == null) {
                    continue;
                }
                formBuilder.add(key, value);
            }
        }

        FormBody body = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder()
            .url(urlPath)
            .post(body);

        if(headers != null) {
            for (String key : headers.keySet()) {
                // nullの場合はスキップ
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                // addHeader keeps any earlier value for the same name rather than replacing it.
                requestBuilder.addHeader(key, value);
            }
        }
        Request request = requestBuilder.build();

        try (Response r = client.newCall(request).execute()) {
            handleResponse(r);
        }
    }

    @WorkerThread
    public void postJson(@NonNull String urlPath,
                         @NonNull String jsonBody,
                         @Nullable HttpHeaders headers) throws IOException {

        client = this.buildClient();

        final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json");
        // The body is the JSON string as given, tagged application/json; a Content-Type header is
        // also added explicitly below.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonBody);

        Request.Builder requestBuilder = new Request.Builder()
                .url(urlPath)
                .addHeader("Content-Type", "application/json")
                .post(body);

        if(headers != null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for (Map.Entry<String, String> header : set) {
                // nullの場合はスキップ
                if (header.getValue() == null) {
                    continue;
                }
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        Request request = requestBuilder.build();
        try (Response r = client.newCall(request).execute()) {
            handleResponse(r);
        }
    }

    public static void disableLogging() {
        // Static, so it applies to every instance in the process.
        logEnabled = false;
    }

    /**
     * Getters return the state of the latest completed request; before one, body and message are
     * empty, status and date are 0, headers is empty and the cookie list is null.
     */
    public String getBody() { return body; }

    public List<String> getSetCookies() { return setCookies; }

    public long getDate() { return date; }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * インターセプターを設定する。
     */
    public void setInterceptor(@Nullable Interceptor interceptor) { this.interceptor = interceptor; }

    /**
     * キャッシュを設定する。
     */
    public void setCache(@Nullable Cache cache) {
        // Like the interceptor, the cache is attached only when the next request builds its
        // client.
        this.cache = cache;
    }

    /**
     * タイムアウトのミリ秒数を設定する
     *
     * @param timeoutMillis タイムアウトのミリ秒数
     */
    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
