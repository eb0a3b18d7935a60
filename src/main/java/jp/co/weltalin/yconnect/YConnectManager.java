package jp.co.weltalin.yconnect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.http.HttpParameters;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.NonceStore;
import jp.co.weltalin.yconnect.data.util.NonceGenerator;
import jp.co.weltalin.yconnect.sso.AuthSession;

import token.TokenInfo;
import util.Clock;

/**
 * State of the app-login flow (AppLoginActivity, AuthorizationWebview, RegistNewAccountActivity):
 * the client settings, the prompts and method of the current run, and the tokens it obtained.
 * The tokens are kept in preferences so that the login outlives the screens.
 */
public class YConnectManager {

    private static final String PREFS_NAME = "yconnect_app_login";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRATION = "expiration";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String SCOPE = "openid profile";

    private static YConnectManager instance;

    public String clientId;
    public String redirectUri;
    /** login_type of the run, e.g. "suggest". */
    public String loginMode;
    /** How the run was started, e.g. "app_onetap", "app_zerotap", "app_promotion". */
    public String authMethod;
    /** Session id shared by the apps of the same signer. */
    public String sid;
    public AuthSession authSession;

    private String[] prompts = new String[0];
    private Context appContext;
    private String accessToken;

    private YConnectManager() {
    }

    public static synchronized YConnectManager getInstance() {
        if (instance == null) {
            instance = new YConnectManager();
        }
        return instance;
    }

    /**
     * Sets the client and starts a new login run.
     */
    public void init(String clientId, String redirectUri, Context context) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.appContext = context.getApplicationContext();
        this.authSession = new AuthSession();
    }

    public void setPrompts(String[] prompts) {
        this.prompts = prompts == null ? new String[0] : prompts.clone();
    }

    public boolean containsPrompt(String prompt) {
        return Arrays.asList(prompts).contains(prompt);
    }

    /**
     * The authorization request of this run (authorization code flow). A new nonce is saved in
     * NonceStore for the token response check.
     *
     * @throws ApiClientException when the client id or redirect URI is not set
     */
    public Uri generateAuthorizationUri() throws ApiClientException {
        if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(redirectUri) || appContext == null) {
            throw new ApiClientException("invalid_request", "client_id and redirect_uri must be set by init.");
        }
        String nonce = NonceGenerator.generate();
        NonceStore nonceStore = NonceStore.getInstance();
        nonceStore.init(appContext);
        nonceStore.saveNonce(nonce);

        Uri.Builder builder = Uri.parse(LoginServerConfig.url("yconnect/v2/authorization")).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", SCOPE)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("display", "inapp");
        if (prompts.length > 0) {
            builder.appendQueryParameter("prompt", join(prompts));
        }
        if (!StringUtils.isEmpty(loginMode)) {
            builder.appendQueryParameter("login_type", loginMode);
        }
        if (!StringUtils.isEmpty(authMethod)) {
            builder.appendQueryParameter("auth_method", authMethod);
        }
        return builder.build();
    }

    /** Extra parameters of the silent login request: where the session is for. */
    public HttpParameters getSLoginParameter() {
        HttpParameters parameters = new HttpParameters();
        if (!StringUtils.isEmpty(redirectUri)) {
            parameters.put("redirect_uri", redirectUri);
        }
        parameters.put("scope", SCOPE);
        return parameters;
    }

    /**
     * Reads an authorization response that carries tokens (implicit flow): the URL must start with
     * the redirect URI, carry no error, and hold an access token and an ID token for the nonce.
     *
     * @throws ApiClientException when the response is an error or does not match
     */
    public void parseAuthorizationResponse(Uri uri, String redirectUri, String nonce) throws ApiClientException {
        String url = uri.toString();
        if (StringUtils.isEmpty(redirectUri) || !url.startsWith(redirectUri)) {
            throw new ApiClientException("invalid_response", "redirect uri does not match.");
        }
        // Tokens come in the fragment; an error may come in the query or the fragment.
        String fragment = uri.getEncodedFragment();
        Uri params = Uri.parse("?" + (fragment != null ? fragment : (uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "")));
        String error = params.getQueryParameter("error");
        if (!StringUtils.isEmpty(error)) {
            throw new ApiClientException(error, params.getQueryParameter("error_description"),
                    params.getQueryParameter("error_code"));
        }
        String token = params.getQueryParameter("access_token");
        String idToken = params.getQueryParameter("id_token");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(idToken)) {
            throw new ApiClientException("invalid_response", "no access token or id token.");
        }
        if (StringUtils.isEmpty(nonce) || !nonce.equals(readClaim(idToken, "nonce"))) {
            throw new ApiClientException("invalid_id_token", "nonce does not match.");
        }
        this.accessToken = token;
        long expiresIn = 0L;
        try {
            expiresIn = Long.parseLong(params.getQueryParameter("expires_in"));
        } catch (NumberFormatException e) {
            // no expiry given: the token is treated as expired at once
        }
        if (appContext != null) {
            saveTokens(appContext, new TokenInfo(token, Clock.now() + expiresIn, null, idToken));
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Stores the tokens of a finished login. */
    public void saveTokens(Context context, TokenInfo tokenInfo) {
        this.accessToken = tokenInfo.getAccessToken();
        prefs(context).edit()
                .putString(KEY_ACCESS_TOKEN, tokenInfo.getAccessToken())
                .putLong(KEY_EXPIRATION, tokenInfo.getExpiration())
                .putString(KEY_REFRESH_TOKEN, tokenInfo.getRefreshToken())
                .putString(KEY_ID_TOKEN, tokenInfo.getIdToken())
                .apply();
    }

    /** The stored tokens, null when none are stored. */
    public TokenInfo loadTokenInfo(Context context) {
        SharedPreferences p = prefs(context);
        String token = p.getString(KEY_ACCESS_TOKEN, null);
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        return new TokenInfo(token, p.getLong(KEY_EXPIRATION, 0L), p.getString(KEY_REFRESH_TOKEN, null),
                p.getString(KEY_ID_TOKEN, null));
    }

    /** The stored ID token, null when none is stored or the manager was never initialised. */
    public String loadIdToken() {
        if (appContext == null) {
            return null;
        }
        return prefs(appContext).getString(KEY_ID_TOKEN, null);
    }

    /** True when an ID token and an unexpired access token are stored. */
    public static boolean isLoggedIn(Context context) {
        TokenInfo tokenInfo = getInstance().loadTokenInfo(context.getApplicationContext());
        return tokenInfo != null && !StringUtils.isEmpty(tokenInfo.getIdToken())
                && tokenInfo.getExpiration() > Clock.now();
    }

    /** Tells the app that started the login screen that the login succeeded. */
    public void notifyLoginResult(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
    }

    /** The package the login result goes back to: the caller's, or this app's when unknown. */
    public static String getCallbackApp(Activity activity) {
        ComponentName caller = activity.getCallingActivity();
        if (caller != null) {
            return caller.getPackageName();
        }
        return activity.getPackageName();
    }

    /** A claim of a JWT's payload, null when the token or the claim cannot be read. */
    public static String readClaim(String jwt, String name) {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString(name, null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
