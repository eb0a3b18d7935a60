/*
 * Runs a silent login on a loader thread and reports the outcome through the listener.
 * LoaderManager calls onCreateLoader with the argument bundle; SLoginLoader posts the form, stores
 * the returned cookies and yields SUCCESS or an error type, which it also caches; onLoadFinished
 * turns that string into onSuccess or onFailure. Because the result is cached, a loader that
 * starts again redelivers its first answer instead of posting a second time.
 */
package slogin;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;

/**
 * Loader callbacks of a silent login with a token handed over by a link or another app. The
 * loader's arguments are "idToken", "snonce", "loginType", "redirectUri", "clientId", "sdk",
 * "loginTypeDetail" and "version". The login server answers with the session's cookies, which go
 * into the WebView cookie store; the listener then hears success, or the error type.
 */
public class SelectLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {

    private static final String TAG = SelectLoaderCallbacks.class.getSimpleName();
    /** Loader result of a successful login; any other result is the error type. */
    private static final String SUCCESS = "";

    private final Context context;
    private final LoginResultListener listener;

    public SelectLoaderCallbacks(@NonNull Context context, @NonNull LoginResultListener listener) {
        // Only the application context is kept, because the loader may outlive the activity that
        // started it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @NonNull
    @Override
    public Loader<String> onCreateLoader(int id, @Nullable Bundle args) {
        // A null bundle becomes empty, so every parameter below reads as null and version as 0
        // instead of failing.
        return new SLoginLoader(context, args == null ? new Bundle() : args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<String> loader, String errorType) {
        // Written this way round so a null result goes to the failure branch instead of throwing.
        if (SUCCESS.equals(errorType)) {
            listener.onSuccess();
        } else {
            listener.onFailure(errorType == null ? "network_error" : errorType);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<String> loader) {
        // nothing held
    }

    private static class SLoginLoader extends AsyncTaskLoader<String> {
        private final Bundle args;
        private String result;

        SLoginLoader(Context context, Bundle args) {
            super(context);
            this.args = args;
        }

        @Override
        protected void onStartLoading() {
            // The first start posts the request; later starts, such as after a configuration
            // change, redeliver the cached answer.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public String loadInBackground() {
            HttpParameters parameters = new HttpParameters();
            parameters.put("id_token", args.getString("idToken"));
            parameters.put("snonce", args.getString("snonce"));
            parameters.put("login_type", args.getString("loginType"));
            parameters.put("redirect_uri", args.getString("redirectUri"));
            parameters.put("client_id", args.getString("clientId"));
            parameters.put("sdk", args.getString("sdk"));
            // A missing version reads as 0 and is sent as "0".
            parameters.put("version", String.valueOf(args.getInt("version")));
            Serializable detail = args.getSerializable("loginTypeDetail");
            // A missing or differently typed detail leaves login_type_detail out of the request.
            if (detail instanceof SSOLoginTypeDetail) {
                parameters.put("login_type_detail", ((SSOLoginTypeDetail) detail).getValue());
            }

            HttpClient client = new HttpClient();
            try {
                client.postForm(LoginServerConfig.url("yconnect/v2/slogin"), parameters, null);
            } catch (IOException | RuntimeException e) {
                YLog.error(TAG, "slogin request failed: " + e.getMessage());
                // Errors are cached as well, so retrying needs a new or restarted loader, not just
                // another start.
                return result = "network_error";
            }
            if (client.getStatusCode() != HttpURLConnection.HTTP_OK) {
                YLog.error(TAG, "slogin request refused: HTTP " + client.getStatusCode());
                // For example, an HTTP 400 body {"error":"invalid_token"} yields invalid_token.
                return result = readError(client.getBody());
            }
            List<String> cookies = client.getSetCookies();
            CookieManager cookieManager = CookieManager.getInstance();
            // With no Set-Cookie headers the login still counts as a success.
            if (cookies != null) {
                for (String cookie : cookies) {
                    cookieManager.setCookie(LoginServerConfig.baseUrl(), cookie);
                }
            }
            // flush writes the cookies to persistent storage at once, so the WebView finds them
            // even if the process ends soon after.
            cookieManager.flush();
            return result = SUCCESS;
        }

        /** The "error" of an error body, "server_error" when there is none. */
        private static String readError(String body) {
            try {
                // A null body becomes "", which JSONObject rejects, giving server_error; a body
                // without error, such as {}, gives server_error too.
                String error = new JSONObject(body == null ? "" : body).optString("error", "");
                return error.isEmpty() ? "server_error" : error;
            } catch (JSONException e) {
                return "server_error";
            }
        }
    }
}
