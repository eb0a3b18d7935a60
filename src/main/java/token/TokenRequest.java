package token;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;
import util.Clock;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * A refresh-token grant against the token endpoint. execute() runs the request on the calling
 * thread; afterwards getTokenInfo() holds the new tokens and getIdTokenTime() the server's response
 * time in epoch seconds.
 */
public class TokenRequest {
    private final String endpoint;
    private final String refreshToken;
    private final String clientId;
    private final String sdkVersion;

    private TokenInfo tokenInfo;
    private long idTokenTime;

    public TokenRequest(@NonNull Context context, @NonNull String endpoint, @NonNull String refreshToken,
                        @NonNull String clientId, @NonNull String sdkVersion) {
        this.endpoint = endpoint;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.sdkVersion = sdkVersion;
    }

    /**
     * @throws RefreshTokenException when the request fails or the server refuses the grant; its
     *                               error and code are the server's, so needsLogin() tells an
     *                               invalid grant from a transient failure
     */
    @WorkerThread
    public void execute() throws RefreshTokenException {
        HttpParameters parameters = new HttpParameters();
        parameters.put("grant_type", "refresh_token");
        parameters.put("refresh_token", refreshToken);
        parameters.put("client_id", clientId);
        YLog.d("TokenRequest", "refresh grant, sdk " + sdkVersion);

        HttpClient client = new HttpClient();
        try {
            client.postForm(endpoint, parameters, null);
        } catch (IOException | RuntimeException e) {
            // RuntimeException: a response without a readable Date header.
            throw new RefreshTokenException("network_error", "Token request failed: " + e.getMessage());
        }

        try {
            JSONObject json = new JSONObject(client.getBody());
            if (client.getStatusCode() != HttpURLConnection.HTTP_OK) {
                throw new RefreshTokenException(json.optString("error", "server_error"),
                        json.optString("error_description", client.getMessage()),
                        json.optString("error_code", ""));
            }
            long responseTime = client.getDate() > 0 ? client.getDate() : Clock.now();
            String accessToken = json.getString("access_token");
            long expiration = responseTime + json.getLong("expires_in");
            String newRefreshToken = json.optString("refresh_token", "");
            String idToken = json.optString("id_token", "");
            tokenInfo = new TokenInfo(accessToken, expiration,
                    newRefreshToken.isEmpty() ? null : newRefreshToken,
                    idToken.isEmpty() ? null : idToken);
            idTokenTime = responseTime;
        } catch (JSONException e) {
            throw new RefreshTokenException("invalid_response", "Token response is not readable (HTTP "
                    + client.getStatusCode() + ").");
        }
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public long getIdTokenTime() {
        return idTokenTime;
    }
}
