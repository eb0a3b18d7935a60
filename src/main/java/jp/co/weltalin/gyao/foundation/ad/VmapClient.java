/*
 * Fetches a VMAP ad document and turns it into an AdSet. One shared client is created lazily from
 * the first Context given to getInstance, while the API key is a static field that setApiKey must
 * fill before getVmap runs. getVmap builds the request parameters once, rewrites the url through
 * three AdUrlBuilder steps, fetches it and parses the body with those same parameters. Any failure
 * along that chain is pushed into a private error subject and replaced by an empty AdSet.
 */
package jp.co.weltalin.gyao.foundation.ad;

import android.content.Context;
import android.text.TextUtils;

import http.DeeplinkFetcher;
import app.cookie.RxHttpClient;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Map;

import jp.co.weltalin.gyao.foundation.player.model.Device;
import jp.co.weltalin.gyao.foundation.value.AdSet;
import jp.co.weltalin.gyao.foundation.value.HttpResponse;

import io.reactivex.rxjava3.core.Single;

public class VmapClient {
    /**
     * Carries the url exactly as the caller passed it to getVmap, before any parameter
     * replacement.
     */
    public static class Exception extends java.lang.Exception {
        private final String requestUrl;

        Exception(Throwable cause, String requestUrl) {
            super(cause);
            this.requestUrl = requestUrl;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    private static VmapClient instance;

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static VmapClient getInstance(Context context) {
        if(instance == null) {
            instance = new VmapClient(context);
        }
        return instance;
    }

    private final PublishSubject<Exception> errorSubject = PublishSubject.create();

    private final DeeplinkFetcher apiService;

    private VmapClient(Context context) {
        this(new RxHttpClient(context));
    }

    private VmapClient(DeeplinkFetcher apiService) {
        this.apiService = apiService;
    }

    private static String apiKey;

    public static void setApiKey(String apiKey) {
        VmapClient.apiKey = apiKey;
    }

    public Single<AdSet> getVmap(String url, String placementId, Device device, String userId, String contentId,
            String appVersion, String adId, boolean withAd, boolean isLat) {
        // A null or empty key throws here, synchronously, rather than as an error inside the
        // returned Single.
        if(TextUtils.isEmpty(apiKey)) {
            throw new IllegalStateException("VmapClient.init() method must be called before getAdSet()");
        }

        Map<String, String> requestParams = AdUrlBuilder.buildRequestParams(
                contentId,
                placementId,
                isLat,
                device,
                appVersion,
                userId,
                apiKey,
                adId
        );

        // The url steps run in this order on subscription: parameters are substituted, the access
        // time is appended, then leftover macros are removed. firstOrError keeps only the first
        // response and fails if none arrives.
        return Single.just(url)
                .map(requestUrl -> AdUrlBuilder.replaceParameters(requestUrl, requestParams))
                .map(AdUrlBuilder::appendAccessTime)
                .map(AdUrlBuilder::removeMacros)
                .flatMap(vmapUrl -> apiService.get(vmapUrl).firstOrError())
                .map(HttpResponse::getBody)
                .map(vmapXML -> AdSetFactory.fromVmapXml(vmapXML, withAd, requestParams))
                // Failures are reported with the original request url and yield an empty ad set
                .onErrorReturn(throwable -> {
                    errorSubject.onNext(new VmapClient.Exception(throwable, url));
                    return new AdSet(new ArrayList<>());
                });
    }
}
