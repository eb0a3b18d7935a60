package api;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the OkHttp clients of the API clients: the headers of an {@link ApiHeaderHelper} are
 * added to every request, and connect/read/write each time out after the given seconds.
 */
public final class HttpClientFactory {
    /** Timeout used when the caller gives none. */
    public static final long DEFAULT_TIMEOUT_SECONDS = 10L;

    private HttpClientFactory() {
    }

    /** A client that adds no headers. */
    public static OkHttpClient create() {
        return create(DEFAULT_TIMEOUT_SECONDS, new ApiHeaderHelper());
    }

    public static OkHttpClient create(ApiHeaderHelper headers) {
        return create(DEFAULT_TIMEOUT_SECONDS, headers);
    }

    /**
     * The headers are read once here, so later changes to the helper do not reach this client.
     * A header the request already carries is replaced.
     */
    public static OkHttpClient create(long timeoutSeconds, ApiHeaderHelper headers) {
        final Map<String, String> values = headers.toHeaders();
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> e : values.entrySet()) {
                        builder.header(e.getKey(), e.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }
}
