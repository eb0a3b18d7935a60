package jp.co.weltalin.android.mfn;

import androidx.annotation.NonNull;

/**
 * The experiment server environment. The server's base URL is a setting: the system property
 * {@link #BASE_URL_PROPERTY}, else {@link #DEFAULT_BASE_URL}.
 */
enum Env {
    Production;

    /** System property that overrides the experiment server base URL. */
    static final String BASE_URL_PROPERTY = "mfn.server.baseUrl";
    /** Base URL used when the property is not set. */
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    /** The base URL, always ending with "/"; with secure an http URL is switched to https. */
    @NonNull
    String baseUrl(boolean secure) {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (secure && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** The base URL joined with a path relative to it. */
    @NonNull
    String url(@NonNull String path, boolean secure) {
        return baseUrl(secure) + (path.startsWith("/") ? path.substring(1) : path);
    }
}
