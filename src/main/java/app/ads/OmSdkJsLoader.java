package app.ads;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import melbevia.util.AdLog;

/**
 * Fetches the OM SDK service script an ad response points at. Blocking: call it off the main thread.
 */
public class OmSdkJsLoader {
    private final Context context;
    private String content;

    public OmSdkJsLoader(Context context) {
        this.context = context;
    }

    /** @return true when the script was read; {@link #getContent()} holds it then */
    public boolean load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLog.warn("OM SDK JS request failed: HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                content = new String(in.readAllBytes(), "UTF-8");
            }
            return !content.isEmpty();
        } catch (IOException | ClassCastException e) {
            AdLog.warn("OM SDK JS request failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String getContent() {
        return content;
    }
}
