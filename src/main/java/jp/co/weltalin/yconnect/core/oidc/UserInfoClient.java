/*
 * Fetches the user's attributes in three steps: check that an endpoint was set, pick a token, then
 * send one authorized GET through HttpClient and turn a 200 body into a UserInfoObject.
 * setEndpoint must be called before fetch, and each failure is raised as an ApiClientException
 * with its own error code.
 */
package jp.co.weltalin.yconnect.core.oidc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import org.json.JSONException;

import java.io.IOException;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpHeaders;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;

/**
 * Calls the user-info API with a Bearer access token: the given one, or else the current yid's
 * (refreshed first when it is about to expire). Without a logged-in yid there is no token and the
 * call fails.
 */
public class UserInfoClient {
    private final Context context;
    @Nullable
    private final String accessToken;
    private String endpoint;

    public UserInfoClient(@NonNull Context context, @Nullable String accessToken) {
        // Only the application context is kept, so the client does not hold on to a passed-in
        // activity.
        this.context = context.getApplicationContext();
        this.accessToken = accessToken;
    }

    public void setEndpoint(@NonNull String endpoint) {
        this.endpoint = endpoint;
    }

    @NonNull
    @WorkerThread
    public UserInfoObject fetch() throws ApiClientException, RefreshTokenException {
        if (TextUtils.isEmpty(endpoint)) {
            throw new ApiClientException("invalid_request", "user info endpoint is not set.");
        }
        // Only a null accessToken falls back to the current yid's token; an empty token passed in
        // is used as given and then rejected below.
        String token = accessToken != null ? accessToken : YJLoginManager.getInstance().refreshAccessToken(context);
        if (TextUtils.isEmpty(token)) {
            throw new ApiClientException("invalid_token", "no access token: status is logout.");
        }

        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + token);
        HttpClient client = new HttpClient();
        try {
            client.get(endpoint, null, headers);
        } catch (IOException e) {
            // e.getMessage() may be null, and String.valueOf turns that into the text "null"
            // instead of a null description.
            throw new ApiClientException("network_error", String.valueOf(e.getMessage()));
        }

        int status = client.getStatusCode();
        if (status != 200) {
            // Any status other than 200 fails, including other 2xx codes, and the status also
            // becomes the error code, e.g. 401 gives errorCode "401".
            throw new ApiClientException("http_error", "user info request failed: " + status + " " + client.getMessage(),
                    String.valueOf(status));
        }
        try {
            return new UserInfoObject(client.getBody());
        } catch (JSONException e) {
            throw new ApiClientException("invalid_response", "user info response is not a JSON object.");
        }
    }
}
