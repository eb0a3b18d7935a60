/*
 * Logs a fixed message and returns a new, unconfigured OkHttp builder on each call.
 */
package jp.co.weltalin.yconnect.core.http;

import jp.co.weltalin.yconnect.core.util.YLog;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    public static OkHttpClient.Builder newClientBuilder() {

        YLog.log(OkHttpClientFactory.class.getSimpleName(),
                "release");

        return new OkHttpClient.Builder();
    }
}
