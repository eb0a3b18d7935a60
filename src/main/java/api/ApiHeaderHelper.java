package api;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers of one API client: user agent, app id, access token and B cookie. Values left
 * unset or empty are not sent. {@link HttpClientFactory} adds them to every request.
 */
public class ApiHeaderHelper {
    private String userAgent;
    private String appId;
    private String accessToken;
    private String bcookie;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Sent as a bearer token in the Authorization header. */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Sent as the cookie "B". */
    public void setBcookie(String bcookie) {
        this.bcookie = bcookie;
    }

    /** The headers to send, in a fixed order; unset values are left out. */
    public Map<String, String> toHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(appId)) {
            headers.put("X-App-Id", appId);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        if (!TextUtils.isEmpty(bcookie)) {
            headers.put("Cookie", "B=" + bcookie);
        }
        return headers;
    }
}
