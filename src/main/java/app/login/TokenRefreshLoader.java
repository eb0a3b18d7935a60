/*
 * A background loader that verifies a grant ID token and then exchanges the authorization code for
 * an access token and a refresh token. The request uses the login manager's client id, custom URI
 * scheme, code verifier and version. The token lifetime is converted to an expiration timestamp
 * before the result is returned. The delivered Token is kept, so a restarted load delivers it
 * again instead of repeating the request.
 */
package app.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import app.idtoken.IdTokenVerifier;
import app.signature.ExpirationConverter;
import jp.co.weltalin.yconnect.core.util.YLog;
import app.token.TokenClient;
import token.Token;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.oauth2.RefreshTokenException;

public class TokenRefreshLoader extends AsyncTaskLoader<Token> {
    private static final String TAG = "a";

    private final String nonce;
    private final String idToken;
    private final String code;
    private Token result;

    public TokenRefreshLoader(@NonNull Context context, @NonNull String nonce, @NonNull String idToken, @NonNull String code) {
        super(context);
        this.nonce = nonce;
        this.idToken = idToken;
        this.code = code;
    }

    @Override
    public Token loadInBackground() {
        try {
            YLog.log(TAG, "Verification of IdToken of Grant endpoint.");
            YJLoginManager ylm = YJLoginManager.getInstance();
            // This runs only if the ID token passes verification against the client id, nonce and
            // code; otherwise control falls through to the final return of null.
            if (IdTokenVerifier.verify(idToken, ylm.getClientId(), nonce, code, null, null)) {
                YLog.log(TAG, "Request Access Token and Refresh Token.");
                TokenClient request = new TokenClient(
                        getContext().getApplicationContext(),
                        jp.co.weltalin.yconnect.core.http.LoginServerConfig.url("yconnect/v2/token"),
                        code,
                        ylm.getCustomUriScheme(),
                        ylm.getClientId(),
                        ylm.getCodeVerifier(),
                        YJLoginManager.getVersion());
                // If the request fails with a RefreshTokenException, the rest of this block is
                // skipped and the method returns null.
                request.fetch();
                Token ya = request.getResult();

                long expires = ya.getExpiration();
                String token = ya.getAccessToken();
                String refToken = ya.getRefreshToken();
                // The token's lifetime from the response is turned into an expiration timestamp,
                // and that timestamp is stored in the returned Token.
                long timestamp = new ExpirationConverter().toExpiration(expires);

                // The stored code verifier is cleared only after fetch has returned without
                // throwing, so a failed exchange leaves it in place.
                ylm.setCodeVerifier("");

                return new Token(token, timestamp, refToken);
            }

        } catch (RefreshTokenException e) {
            // 取得に失敗した場合は null を返す
        }

        // Null is returned in two cases: when verification fails and when a RefreshTokenException
        // is caught.
        return null;
    }

    @Override
    public void deliverResult(Token data) {
        // The delivered value is cached so that onStartLoading can deliver it again. A null result
        // is cached too, but it still causes a reload on the next start.
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A kept result is delivered again; otherwise the load starts from scratch.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
