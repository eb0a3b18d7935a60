package api;

import app.converter.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Creates Retrofit services on the API base URL. Bodies are read and written with Gson; service
 * methods may return Call, RxJava 2 types or be suspend functions.
 */
public final class ServiceFactory {
    /** System property that overrides the base URL. */
    public static final String BASE_URL_PROPERTY = "news.api.baseUrl";
    /** Base URL used when the property is not set. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private ServiceFactory() {
    }

    /** The base URL the services' relative paths resolve against; always ends with "/". */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static <T> T create(Class<T> service, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                // Retrofit's own Android default (main-thread callbacks), which it picks only on a Dalvik VM
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
