package http;

import io.reactivex.rxjava3.core.Observable;

import jp.co.weltalin.gyao.foundation.value.HttpResponse;

/**
 * Fetches a URL with GET: one response (headers and decoded body), or the request's error.
 */
public interface DeeplinkFetcher {
    Observable<HttpResponse<String>> get(String url);
}
