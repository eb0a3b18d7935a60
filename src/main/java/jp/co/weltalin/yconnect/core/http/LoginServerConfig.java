package jp.co.weltalin.yconnect.core.http;

import androidx.annotation.NonNull;

/**
 * Where the login SDK's server calls (token, user info) go. The base URL is a setting: the system
 * property {@link #BASE_URL_PROPERTY}, else {@link #DEFAULT_BASE_URL}.
 */
public final class LoginServerConfig {
    /** System property that overrides the login server base URL. */
    public static final String BASE_URL_PROPERTY = "yconnect.server.baseUrl";
    /** Base URL used when the property is not set. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private LoginServerConfig() {
    }

    /** The base URL; always ends with "/". */
    @NonNull
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The base URL joined with a path relative to it, e.g. "yconnect/v2/token". */
    @NonNull
    public static String url(@NonNull String path) {
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
