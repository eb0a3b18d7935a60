/*
 * Posts the grant as a form, reads the JSON reply and keeps the tokens in a field that getResult
 * returns, so fetch must finish without throwing before getResult is used. Every failure becomes a
 * RefreshTokenException: network_error when the request itself fails, the server's own error
 * fields on a non-200 reply, and invalid_response when the body is not usable JSON.
 */
package app.token;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;
import token.Token;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * The authorization-code grant against the token endpoint: exchanges the code of a completed
 * authorization (with its PKCE verifier) for an access token and a refresh token. fetch() runs on
 * the calling thread.
 */
public class TokenClient {
    private final String endpoint;
    private final String code;
    private final String redirectUri;
    private final String clientId;
    private final String codeVerifier;
    private final String sdkVersion;
    /**
     * Null until a fetch succeeds; a failed fetch leaves the earlier value as it was.
     */
    private Token result;

    public TokenClient(@NonNull Context context, @NonNull String endpoint, @NonNull String code,
                       @Nullable String redirectUri, @Nullable String clientId,
                       @Nullable String codeVerifier, @NonNull String sdkVersion) {
        this.endpoint = endpoint;
        this.code = code;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
        this.codeVerifier = codeVerifier;
        this.sdkVersion = sdkVersion;
    }

    /**
     * @throws RefreshTokenException when the request fails or the server refuses the grant
     */
    @WorkerThread
    public void fetch() throws RefreshTokenException {
        HttpParameters parameters = new HttpParameters();
        parameters.put("grant_type", "authorization_code");
        parameters.put("code", code);
        parameters.put("redirect_uri", redirectUri);
        parameters.put("client_id", clientId);
        // A null or empty verifier is left out of the request rather than sent empty.
        if (codeVerifier != null && !codeVerifier.isEmpty()) {
            parameters.put("code_verifier", codeVerifier);
        }
        YLog.d("TokenClient", "code grant, sdk " + sdkVersion);

        HttpClient client = new HttpClient();
        try {
            client.postForm(endpoint, parameters, null);
        } catch (IOException | RuntimeException e) {
            throw new RefreshTokenException("network_error", "Token request failed: " + e.getMessage());
        }
        try {
            // The body is parsed before the status is checked, so a non-200 reply whose body is
            // not JSON ends as invalid_response with the status code.
            JSONObject json = new JSONObject(client.getBody());
            if (client.getStatusCode() != HttpURLConnection.HTTP_OK) {
                // Without an error field the code is server_error, and the description falls back
                // to the HTTP status message.
                throw new RefreshTokenException(json.optString("error", "server_error"),
                        json.optString("error_description", client.getMessage()),
                        json.optString("error_code", ""));
            }
            // A missing or empty refresh_token is stored as null; a missing access_token or
            // expires_in throws JSONException, which becomes invalid_response.
            String refreshToken = json.optString("refresh_token", "");
            result = new Token(json.getString("access_token"), json.getLong("expires_in"),
                    refreshToken.isEmpty() ? null : refreshToken);
        } catch (JSONException e) {
            throw new RefreshTokenException("invalid_response", "Token response is not readable (HTTP "
                    + client.getStatusCode() + ").");
        }
    }

    /** The tokens of the last fetch; its expiration is the lifetime in seconds (expires_in). */
    public Token getResult() {
        return result;
    }
}
