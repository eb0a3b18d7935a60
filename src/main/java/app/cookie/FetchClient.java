/*
 * Fire-and-forget GET client. fetch queues a Volley StringRequest on the shared queue and passes
 * no error listener; the success listener discards the body. For URLs that pass the domain check,
 * each request carries CookieHelper's cookie value in a custom header. fetchAll queues one request
 * per URL, in list order.
 */
package app.cookie;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.uri.YahooDomainKt;
import foundation.codec.gzip.MapUtils;

public class FetchClient {
    @VisibleForTesting
    protected RequestQueueHolder queueHolder;
    private final CookieHelper cookieHelper;
    private Map<String, String> cookies = new HashMap<>();

    private static FetchClient instance;

    private FetchClient(Context context) {
        queueHolder = RequestQueueHolder.getInstance(context);
        cookieHelper = CookieHelper.getInstance(context);
    }

    public static FetchClient getInstance(Context context) {
        if (instance == null) {
            instance = new FetchClient(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchAll(List<String> urls) {
        for (String url : urls) {
            fetch(url);
        }
    }

    /**
     * Success listener that drops the response body.
     */
    private static void ignore(String str) {
    }

    /**
     * Returns as soon as the request is queued; the caller gets no result or failure signal.
     */
    public void fetch(String url) {
        queueHolder.getQueue().add(new StringRequest(Request.Method.GET, url, FetchClient::ignore, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The check and the cookie read happen each time Volley builds headers, not when
                // the request is queued, so the value current at send time is used.
                if (YahooDomainKt.isYahooDomain(Uri.parse(url))) {
                    String cookieValue = cookieHelper.getCookieValue();
                    // A null or empty cookie value adds no header at all, rather than an empty
                    // one.
                    if (!TextUtils.isEmpty(cookieValue)) {
                        headers.put("x-z-yahooj-a-cookie", cookieValue);
                    }
                }
                // Combines Volley's default headers, the optional cookie header and the cookies
                // map, passing them to mergeMaps in that order.
                return MapUtils.mergeMaps(super.getHeaders(), headers, cookies);
            }
        });
    }
}
