package jp.co.weltalin.yconnect.core.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters by name. HttpClient sends them as the query string of a GET or as the fields
 * of a form POST.
 */
public class HttpParameters extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    /**
     * "name=value" pairs joined with "&", both sides URL-encoded. Entries with a null value are
     * left out; an empty map gives "".
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
