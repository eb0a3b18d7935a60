/*
 * OkHttp authenticator that rebuilds a rejected request with a refreshed bearer token, but only
 * when the WWW-Authenticate header, parsed by JsonParser into a map, has an error entry of
 * invalid_token; a missing header counts as no match. The user id comes from the constructor or is
 * fetched lazily from YJLoginManager and kept for later calls. Returning null tells OkHttp not to
 * retry and to hand back the failed response.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;

import jp.co.weltalin.yconnect.YJLoginManager;

import app.signature.JsonParser;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * レスポンスのWWW-Authenticateヘッダがinvalid_tokenを示す場合に、トークンを更新してリトライするもの
 */
public class TokenAuthenticator implements Authenticator {
    private Context context;
    private YJLoginManager loginManager = YJLoginManager.getInstance();
    private String cachedToken = null;

    public TokenAuthenticator(@NonNull Context context) {
        this.context = context;
    }

    public TokenAuthenticator(@NonNull Context context, @NonNull String token) {
        this.context = context;
        this.cachedToken = token;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        String WWWAuthenticate = response.header("WWW-Authenticate");
        if (!isInvalidToken(WWWAuthenticate)) {
            return null;
        } else {
            if (this.cachedToken == null) {
                this.cachedToken = loginManager.getCurrentYid(this.context);
            }
            // With no current id from the login manager either, there is nothing to refresh; the
            // field stays null, so the next challenge tries the lookup again.
            if (this.cachedToken == null) {
                return null;
            }
            final String token = this.loginManager.refreshAccessTokenForYid(this.context, this.cachedToken);
            return response.request()
                    .newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build();
        }
    }

    private boolean isInvalidToken(@Nullable String helloHeader) {
        if (helloHeader == null) {
            return false;
        } else {
            // エラー形式 WWW-Authenticate: Bearer realm="example", error="invalid_token"
            Map<?, ?> headerFields = JsonParser.parse(helloHeader);
            return "invalid_token".equals((String) headerFields.get("error"));
        }
    }
}
