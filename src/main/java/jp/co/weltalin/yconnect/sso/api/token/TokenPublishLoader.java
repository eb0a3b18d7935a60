/*
 * LoaderManager callbacks that run the exchange of a code for tokens in an AsyncTaskLoader.
 * onCreateLoader wraps the arguments in a PublishLoader. Its background load posts the token form,
 * checks that the ID token's nonce matches the argument, and saves a TokenInfo through
 * YConnectManager. onLoadFinished turns the Boolean into the listener call, reading null as false.
 * The loader caches its outcome, so starting it again after a finished load answers without a
 * second request.
 */
package jp.co.weltalin.yconnect.sso.api.token;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;

import token.TokenInfo;
import util.Clock;

/**
 * Loader callbacks that exchange an authorization code for tokens. The loader's arguments are
 * "code", "nonce", "clientId" and "redirectUri"; the ID token must carry the nonce. The tokens
 * are stored in YConnectManager, and the listener hears whether that worked.
 */
public class TokenPublishLoader implements LoaderManager.LoaderCallbacks<Boolean> {

    private static final String TAG = TokenPublishLoader.class.getSimpleName();

    private final Context context;
    private final SLoginListener listener;

    public TokenPublishLoader(Context context, SLoginListener listener) {
        // The application context is kept, not the one passed in, so the loader created later does
        // not hold an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @NonNull
    @Override
    public Loader<Boolean> onCreateLoader(int id, @Nullable Bundle args) {
        // A missing bundle becomes an empty one, so each getString below returns null. With no
        // nonce, such a load can only end false.
        return new PublishLoader(context, args == null ? new Bundle() : args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean success) {
        listener.onGetTokenLoaderFinished(success != null && success);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Boolean> loader) {
        // nothing held
    }

    private static class PublishLoader extends AsyncTaskLoader<Boolean> {
        private final Bundle args;
        /**
         * Cached outcome: null until a load finishes, and every return of loadInBackground assigns
         * it.
         */
        private Boolean result;

        PublishLoader(Context context, Bundle args) {
            super(context);
            this.args = args;
        }

        @Override
        protected void onStartLoading() {
            // When a load has already finished, the cached Boolean is handed back without another
            // token request.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public Boolean loadInBackground() {
            String code = args.getString("code");
            String nonce = args.getString("nonce");
            HttpParameters parameters = new HttpParameters();
            parameters.put("grant_type", "authorization_code");
            parameters.put("code", code);
            parameters.put("client_id", args.getString("clientId"));
            parameters.put("redirect_uri", args.getString("redirectUri"));

            HttpClient client = new HttpClient();
            try {
                // Only IOException and RuntimeException are caught here; either one ends the load
                // as false.
                client.postForm(LoginServerConfig.url("yconnect/v2/token"), parameters, null);
            } catch (IOException | RuntimeException e) {
                YLog.error(TAG, "token request failed: " + e.getMessage());
                // The assignment caches the failure too, so a later start does not retry the
                // request.
                return result = false;
            }
            if (client.getStatusCode() != HttpURLConnection.HTTP_OK) {
                YLog.error(TAG, "token request refused: HTTP " + client.getStatusCode());
                return result = false;
            }
            try {
                JSONObject json = new JSONObject(client.getBody());
                // getString throws JSONException when access_token or id_token is missing, and the
                // catch below turns that into false.
                String accessToken = json.getString("access_token");
                String idToken = json.getString("id_token");
                // An empty expected nonce fails outright. The expected value is the receiver of
                // equals, so a claim that is missing (null) also fails.
                if (StringUtils.isEmpty(nonce) || !nonce.equals(YConnectManager.readClaim(idToken, "nonce"))) {
                    YLog.error(TAG, "id token nonce does not match.");
                    return result = false;
                }
                // The expiry is absolute: the response's Date time when it is present, otherwise
                // the local clock, plus expires_in. For example, a Date of 1,000,000 and
                // expires_in of 3600 give 1,003,600; a missing expires_in adds 0.
                long responseTime = client.getDate() > 0 ? client.getDate() : Clock.now();
                // An absent or empty refresh_token is stored as null rather than as an empty
                // string.
                String refreshToken = json.optString("refresh_token", "");
                TokenInfo tokenInfo = new TokenInfo(accessToken, responseTime + json.optLong("expires_in", 0L),
                        refreshToken.isEmpty() ? null : refreshToken, idToken);
                YConnectManager.getInstance().saveTokens(getContext(), tokenInfo);
                return result = true;
            } catch (JSONException e) {
                YLog.error(TAG, "token response is not readable: " + e.getMessage());
                return result = false;
            }
        }
    }
}
