/*
 * onCreateLoader reads the yid list into an UpdateLoader. The loader runs update for each yid in
 * the background and caches the combined result. onLoadFinished reports a failure first and then
 * the finished flag, and onLoaderReset reports a cancellation.
 */
package jp.co.weltalin.yconnect.sso.update;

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
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.sso.YJLoginException;
import store.SessionStore;
import token.TokenInfo;
import util.Clock;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Runs the update of the stored v1 tokens to v2 tokens in a loader: each yid of the bundle's
 * "updateList" exchanges its stored access token at the token endpoint (RFC 8693 token exchange)
 * for a v2 access token with refresh token and ID token, which replace the stored ones. The
 * listener gets true only when every yid was updated.
 */
public class UpdateToV2TokenLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean> {
    private static final String TAG = "UpdateToV2Token";

    private final Context context;
    private final UpdateToV2TokenListener listener;

    public UpdateToV2TokenLoaderCallbacks(@NonNull Context context, @NonNull UpdateToV2TokenListener listener) {
        // The application context is kept, so neither the callbacks nor the loader hold an
        // activity that may be destroyed while the background work runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @NonNull
    @Override
    public Loader<Boolean> onCreateLoader(int id, @Nullable Bundle args) {
        // A missing bundle or a missing list both become an empty list. The loop then never runs,
        // so the loader reports true.
        ArrayList<String> yids = args == null ? null : args.getStringArrayList("updateList");
        return new UpdateLoader(context, yids == null ? new ArrayList<>() : yids);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean success) {
        // A null result counts as a failure. onFailure comes first, and onFinishedUpdateToV2Token
        // follows in every case, with false here.
        if (!Boolean.TRUE.equals(success)) {
            listener.onFailure(new YJLoginException("update_error", "failed to update tokens to v2."));
        }
        listener.onFinishedUpdateToV2Token(Boolean.TRUE.equals(success));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Boolean> loader) {
        listener.onUpdateCancelled();
    }

    private static final class UpdateLoader extends AsyncTaskLoader<Boolean> {
        private final List<String> yids;
        private Boolean result;

        UpdateLoader(@NonNull Context context, @NonNull List<String> yids) {
            super(context);
            this.yids = yids;
        }

        @Override
        protected void onStartLoading() {
            // A cached result is delivered again when loading restarts, such as after a
            // configuration change, so the token exchanges are not repeated.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public Boolean loadInBackground() {
            boolean allUpdated = true;
            for (String yid : yids) {
                // On booleans, &= does not short-circuit, so every yid is tried even after a
                // failure. For example, results true, false, true give false, while the first and
                // third yids still get v2 tokens.
                allUpdated &= update(yid);
            }
            result = allUpdated;
            return result;
        }

        private boolean update(@NonNull String yid) {
            SessionStore store = SessionStore.getInstance();
            TokenInfo v1 = store.getTokenInfo(getContext(), yid);
            // A yid with no stored tokens cannot be exchanged and counts as a failure.
            if (v1 == null) {
                return false;
            }
            HttpParameters parameters = new HttpParameters();
            parameters.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
            parameters.put("subject_token", v1.getAccessToken());
            parameters.put("subject_token_type", "urn:ietf:params:oauth:token-type:access_token");
            parameters.put("client_id", YJLoginManager.getInstance().getClientId());
            HttpClient client = new HttpClient();
            try {
                client.postForm(LoginServerConfig.url("yconnect/v2/token"), parameters, null);
                if (client.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    YLog.w(TAG, "update refused for a yid, HTTP " + client.getStatusCode());
                    return false;
                }
                JSONObject json = new JSONObject(client.getBody());
                String refreshToken = json.optString("refresh_token", "");
                String idToken = json.optString("id_token", "");
                // If access_token or expires_in is missing, getString or getLong throws a
                // JSONException, and the catch turns it into false. A refresh_token or id_token
                // that is absent or empty becomes null.
                TokenInfo v2 = new TokenInfo(json.getString("access_token"),
                        Clock.now() + json.getLong("expires_in"),
                        refreshToken.isEmpty() ? null : refreshToken,
                        idToken.isEmpty() ? null : idToken);
                // With no refresh token in the response, nothing is saved for this yid and the
                // update counts as failed.
                if (v2.getRefreshToken() == null) {
                    return false;
                }
                store.saveAccessToken(getContext(), yid, v2);
                // If the response has no ID token, saveIdToken is skipped and the update still
                // counts as successful.
                if (v2.getIdToken() != null) {
                    store.saveIdToken(getContext(), yid, v2.getIdToken());
                }
                return true;
            } catch (IOException | JSONException | RuntimeException e) {
                YLog.w(TAG, "update failed: " + e.getMessage());
                return false;
            }
        }
    }
}
