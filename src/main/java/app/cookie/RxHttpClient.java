/*
 * Each fetch wraps one Volley request in an RxJava 1 Observable that emits one HttpResponse, made
 * of the body text and the response headers, and then completes or errors. The result is converted
 * to an RxJava 3 Observable. Every request asks for gzip, and StringVolleyRequest decompresses
 * gzip bodies for both success and error responses. Response headers go into a map shared between
 * the request's parse step and the success listener that builds the HttpResponse.
 */
package app.cookie;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import http.DeeplinkFetcher;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.gyao.foundation.value.HttpResponse;


import rx.Observable;
import rx.Subscriber;
import rx.observables.ConnectableObservable;

import foundation.codec.gzip.GzipCodec;
import foundation.codec.gzip.MapUtils;

/**
 * Volley-backed client that returns each request as a Observable of the decoded body and the
 * response headers.
 */
public class RxHttpClient implements DeeplinkFetcher {
    private final RequestQueueHolder queueHolder;
    private Map<String, String> cookies = new HashMap<>();

    public RxHttpClient(Context context) {
        queueHolder = RequestQueueHolder.getInstance(context);
    }

    /**
     * Request<String> that decodes the body according to Content-Encoding and hands the text to
     * its listener.
     */
    static class StringVolleyRequest extends Request<String> {
        private final Response.Listener<String> listener;

        public StringVolleyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
        }

        // Decodes a gzip-encoded error body so callers see the plain payload.
        @Override
        protected VolleyError parseNetworkError(VolleyError error) {
            try {
                // Errors that carry no response, such as a connection failure, have no body to
                // decode and are returned as they are.
                if (error.networkResponse == null) {
                    return error;
                }
                String contentEncoding = error.networkResponse.headers.get("Content-Encoding");
                // Exact, case-sensitive match on "gzip"; any other encoding leaves the error
                // unchanged. The rebuilt error is a plain VolleyError with the same status,
                // headers, notModified flag and timing, and only the data is replaced.
                if (contentEncoding != null && contentEncoding.equals("gzip")) {
                    return new VolleyError(new NetworkResponse(error.networkResponse.statusCode, GzipCodec.decompressToBytes(error.networkResponse.data),
                            error.networkResponse.headers, error.networkResponse.notModified,
                            error.networkResponse.networkTimeMs));
                }
            } catch (IOException e) {
            }
            return error;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String contentEncoding = response.headers.get("Content-Encoding");
                String parsed;
                if (contentEncoding != null && contentEncoding.equals("gzip")) {
                    // The charset comes from the Content-Type header through parseCharset, which
                    // falls back to Volley's default when the header names none.
                    parsed = GzipCodec.decompressToString(response.data, HttpHeaderParser.parseCharset(response.headers));
                } else {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                }
                // parseCacheHeaders builds a cache entry from the response's caching headers, so
                // the disk cache can keep the entry.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                // Corrupt gzip data or an unsupported charset name becomes a ParseError, which
                // goes to the error listener.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }

    /**
     * Emits one value and then completes. If the subscriber has already unsubscribed, it sends
     * nothing.
     */
    private static void deliver(Subscriber subscriber, Map headers, String str) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onNext(new HttpResponse<String>(headers, str));
        subscriber.onCompleted();
    }

    /**
     * Skips the error for an unsubscribed subscriber, for the same reason as deliver.
     */
    private static void deliverError(Subscriber subscriber, VolleyError error) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onError(error);
    }

    private void performRequest(int method, String url, Subscriber subscriber) {
        // Filled in parseNetworkResponse, which Volley runs before it posts the success callback,
        // so deliver sees the complete headers.
        final Map<String, String> responseHeaders = new HashMap<>();
        StringVolleyRequest request = new StringVolleyRequest(method, url, (String str) -> deliver(subscriber, responseHeaders, str), (VolleyError volleyError) -> deliverError(subscriber, volleyError)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The headers are copied before the body is decoded, so they are recorded even if
                // parsing later fails; only the success path passes them on.
                responseHeaders.putAll(response.headers);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds Accept-Encoding: gzip to every request; the gzip branches in
                // StringVolleyRequest decode the responses this asks for.
                return MapUtils.mergeMaps(super.getHeaders(), cookies, MapUtils.pairsToMap(new String[]{"Accept-Encoding", "gzip"}));
            }
        };
        queueHolder.getQueue().add(request);
    }

    @Override
    public io.reactivex.rxjava3.core.Observable<HttpResponse<String>> get(String url) {
        // Entry point for DeeplinkFetcher; it always uses GET.
        return fetch(Request.Method.GET, url);
    }

    public io.reactivex.rxjava3.core.Observable<HttpResponse<String>> fetch(int method, String url) {

        // The request starts on the first subscription; later subscribers get the replayed result.
        ConnectableObservable<HttpResponse<String>> values = Observable.<HttpResponse<String>>create(subscriber -> RxHttpClient.this.performRequest(method, url, subscriber)).replay();
        // Because connect is called inside defer, no request is made until someone subscribes.
        Observable<HttpResponse<String>> schedRelay = Observable.defer(() -> {
            values.connect();
            return values;
        });
        // Converts the RxJava 1 observable into the Observable return type.
        return RxJavaInterop.toV3Observable(schedRelay);
    }
}
