package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import idtoken.IdToken;
import jp.co.weltalin.yconnect.data.storage.FidoLogList;
import jp.co.weltalin.yconnect.data.util.CookieUtil;
import jp.co.weltalin.yconnect.core.oidc.UserInfoObject;
import jp.co.weltalin.yconnect.sso.UuidGenerator;
import token.Token;
import token.TokenInfo;
import user.AppUser;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * The login sessions of this app, in a private SharedPreferences file: the logged-in yids, the
 * current one, and each yid's access token (with expiration and refresh token) and ID token.
 * A yid is in the store only after a completed login saved its tokens.
 */
public final class SessionStore {
    private static final String TAG = "SessionStore";
    private static final String PREFERENCES_NAME = "YJLoginSessionStore";
    private static final String KEY_CURRENT_YID = "current_yid";
    private static final String KEY_YID_LIST = "yid_list";
    private static final String KEY_ACCESS_TOKEN = "access_token_";
    private static final String KEY_ACCESS_TOKEN_EXP = "access_token_exp_";
    private static final String KEY_REFRESH_TOKEN = "refresh_token_";
    private static final String KEY_ID_TOKEN = "id_token_";
    private static final String KEY_USER_INFO = "user_info_";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_DATA_VERSION = "data_version";
    private static final String KEY_ALL_TOKENS_UPDATED = "all_tokens_updated";
    private static final String KEY_SHARED_ID = "shared_id";
    private static final String KEY_SHARED_ID_TOKEN = "shared_id_token";
    private static final String KEY_SHARED_NONCE = "shared_nonce";
    private static final String KEY_FIDO_LOG_LIST = "fido_log_list";
    private static final String KEY_SESSION_COOKIE = "session_cookie";
    private static final String KEY_SESSION_TOKEN = "session_token";
    private static final String KEY_LAST_UPDATE_RESULT = "last_update_result";
    /** Format version of the data this class writes. */
    private static final int DATA_VERSION = 2;
    /** Version of stored data that carries no version (written before versioning). */
    private static final int UNVERSIONED_DATA = 1;

    private static SessionStore instance;

    private SharedPreferences preferences;
    /** True while initializeData or resetDataStore rewrite the store. */
    private volatile boolean updating;

    private SessionStore() {
    }

    @NonNull
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /** Opens the store file. Every other member opens it itself when this was not called yet. */
    public synchronized void initialize(@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs(@NonNull Context context) {
        initialize(context);
        return preferences;
    }

    @Nullable
    public String getCurrentYid(@NonNull Context context) {
        return prefs(context).getString(KEY_CURRENT_YID, null);
    }

    /** The logged-in yids in login order; empty when nobody is logged in. */
    @NonNull
    public List<String> getYidList(@NonNull Context context) {
        List<String> yids = new ArrayList<>();
        String json = prefs(context).getString(KEY_YID_LIST, null);
        if (json == null) {
            return yids;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                yids.add(array.getString(i));
            }
        } catch (JSONException e) {
            YLog.e(TAG, "yid list is not readable: " + e.getMessage());
        }
        return yids;
    }

    private void putYidList(@NonNull Context context, @NonNull List<String> yids) {
        prefs(context).edit().putString(KEY_YID_LIST, new JSONArray(yids).toString()).apply();
    }

    /** Adds the yid to the logged-in list (once) and makes it the current yid. */
    public synchronized void saveYid(@NonNull Context context, @NonNull String yid) {
        List<String> yids = getYidList(context);
        if (!yids.contains(yid)) {
            yids.add(yid);
            putYidList(context, yids);
        }
        prefs(context).edit().putString(KEY_CURRENT_YID, yid).apply();
        initializeData(context);
    }

    public void saveAccessToken(@NonNull Context context, @NonNull String yid, @NonNull Token token) {
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString(KEY_ACCESS_TOKEN + yid, token.getAccessToken())
                .putLong(KEY_ACCESS_TOKEN_EXP + yid, token.getExpiration());
        if (token.getRefreshToken() != null) {
            editor.putString(KEY_REFRESH_TOKEN + yid, token.getRefreshToken());
        }
        editor.apply();
    }

    /**
     * Stores a renewed access token and expiration; a TokenInfo without a refresh token or ID token
     * keeps the ones already stored.
     */
    public void saveTokenInfo(@NonNull Context context, @NonNull String yid, @NonNull TokenInfo tokenInfo) {
        saveAccessToken(context, yid, tokenInfo);
        if (tokenInfo.getIdToken() != null) {
            saveIdToken(context, yid, tokenInfo.getIdToken());
        }
    }

    public void saveIdToken(@NonNull Context context, @NonNull String yid, @NonNull String idToken) {
        prefs(context).edit().putString(KEY_ID_TOKEN + yid, idToken).apply();
    }

    /** The current yid's tokens, null when nobody is logged in or no access token is stored. */
    @Nullable
    public TokenInfo getTokenInfo(@NonNull Context context) {
        String yid = getCurrentYid(context);
        return yid == null ? null : getTokenInfo(context, yid);
    }

    @Nullable
    public TokenInfo getTokenInfo(@NonNull Context context, @NonNull String yid) {
        SharedPreferences p = prefs(context);
        String accessToken = p.getString(KEY_ACCESS_TOKEN + yid, null);
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        return new TokenInfo(accessToken, p.getLong(KEY_ACCESS_TOKEN_EXP + yid, 0L),
                p.getString(KEY_REFRESH_TOKEN + yid, null), p.getString(KEY_ID_TOKEN + yid, null));
    }

    /** The current yid's access token, null when there is none. */
    @Nullable
    public Token getAccessToken(@NonNull Context context) {
        return getTokenInfo(context);
    }

    /** The current yid's ID token claims, null when none is stored or it is not readable. */
    @Nullable
    public IdToken getIdToken(@NonNull Context context) {
        String yid = getCurrentYid(context);
        if (yid == null) {
            return null;
        }
        String idToken = prefs(context).getString(KEY_ID_TOKEN + yid, null);
        if (TextUtils.isEmpty(idToken)) {
            return null;
        }
        try {
            return new IdToken(idToken);
        } catch (IllegalArgumentException e) {
            YLog.e(TAG, "stored IdToken is not readable: " + e.getMessage());
            return null;
        }
    }

    /** The yid's ID token as stored (a JWT), null when none is stored. */
    @Nullable
    public String getIdToken(@NonNull Context context, @NonNull String yid) {
        return prefs(context).getString(KEY_ID_TOKEN + yid, null);
    }

    /** Makes a logged-in yid the current one (account switch). */
    public void setCurrentYid(@NonNull Context context, @NonNull String yid) {
        prefs(context).edit().putString(KEY_CURRENT_YID, yid).apply();
    }

    /**
     * The user logged in to this app: the current yid and, as alias, the name of its ID token.
     * Both are null when nobody is logged in.
     */
    @NonNull
    public AppUser getCurrentUser(@NonNull Context context) {
        IdToken idToken = getIdToken(context);
        return new AppUser(getCurrentYid(context), idToken == null ? null : idToken.getName());
    }

    /**
     * Removes the yid's tokens and takes it off the list. When it was the current yid, the current
     * yid becomes the last one logged in before it, or none.
     */
    public synchronized void removeAccount(@NonNull Context context, @NonNull String yid) {
        List<String> yids = getYidList(context);
        yids.remove(yid);
        putYidList(context, yids);
        SharedPreferences.Editor editor = prefs(context).edit()
                .remove(KEY_ACCESS_TOKEN + yid)
                .remove(KEY_ACCESS_TOKEN_EXP + yid)
                .remove(KEY_REFRESH_TOKEN + yid)
                .remove(KEY_ID_TOKEN + yid);
        if (yid.equals(getCurrentYid(context))) {
            if (yids.isEmpty()) {
                editor.remove(KEY_CURRENT_YID);
            } else {
                editor.putString(KEY_CURRENT_YID, yids.get(yids.size() - 1));
            }
        }
        editor.apply();
    }

    /** The SDK's id for this installation, created on first request and kept with the sessions. */
    @NonNull
    public synchronized String getAppId(@NonNull Context context) {
        String appId = prefs(context).getString(KEY_APP_ID, null);
        if (appId == null) {
            appId = UuidGenerator.generate();
            prefs(context).edit().putString(KEY_APP_ID, appId).apply();
        }
        return appId;
    }

    /** Stores the user info of the current yid; does nothing when nobody is logged in. */
    public void saveUserInfo(@NonNull Context context, @NonNull UserInfoObject userInfo) {
        String yid = getCurrentYid(context);
        if (yid != null) {
            prefs(context).edit().putString(KEY_USER_INFO + yid, userInfo.toJson()).apply();
        }
    }

    /** The stored user info of the current yid, null when none is stored or it is not readable. */
    @Nullable
    public UserInfoObject getUserInfo(@NonNull Context context) {
        String yid = getCurrentYid(context);
        String json = yid == null ? null : prefs(context).getString(KEY_USER_INFO + yid, null);
        if (json == null) {
            return null;
        }
        try {
            return new UserInfoObject(json);
        } catch (JSONException e) {
            YLog.e(TAG, "stored user info is not readable: " + e.getMessage());
            return null;
        }
    }

    /** Removes what is kept for the yid besides its tokens (its user info). */
    public void removeYidSettings(@NonNull Context context, @NonNull String yid) {
        prefs(context).edit().remove(KEY_USER_INFO + yid).apply();
    }

    /** Whether anything (sessions, settings, version) is stored. */
    public boolean hasStoredData(@NonNull Context context) {
        return !prefs(context).getAll().isEmpty();
    }

    /** Whether the store carries a data version. */
    public boolean isDataInitialized(@NonNull Context context) {
        return prefs(context).contains(KEY_DATA_VERSION);
    }

    /** Writes the current data version when the store carries none yet. */
    public synchronized void initializeData(@NonNull Context context) {
        if (isDataInitialized(context)) {
            return;
        }
        updating = true;
        try {
            prefs(context).edit().putInt(KEY_DATA_VERSION, DATA_VERSION).apply();
        } finally {
            updating = false;
        }
    }

    /**
     * Version of the stored data: the stored one; stored data without a version is the unversioned
     * format; an empty store has nothing to migrate and counts as current.
     */
    public int getDataVersion(@NonNull Context context) {
        int fallback = hasStoredData(context) ? UNVERSIONED_DATA : DATA_VERSION;
        return prefs(context).getInt(KEY_DATA_VERSION, fallback);
    }

    public int getLatestDataVersion(@NonNull Context context) {
        return DATA_VERSION;
    }

    /** True while the store's data is being initialized or reset. */
    public boolean isUpdating(@NonNull Context context) {
        return updating;
    }

    /** Drops all stored data and starts over with the current data version. */
    public synchronized void resetDataStore(@NonNull Context context) {
        updating = true;
        try {
            prefs(context).edit().clear().putInt(KEY_DATA_VERSION, DATA_VERSION).apply();
        } finally {
            updating = false;
        }
    }

    public void setAllTokensUpdated(@NonNull Context context, boolean updated) {
        prefs(context).edit().putBoolean(KEY_ALL_TOKENS_UPDATED, updated).apply();
    }

    public boolean isAllTokensUpdated(@NonNull Context context) {
        return prefs(context).getBoolean(KEY_ALL_TOKENS_UPDATED, false);
    }

    /** Removes every session. */
    public synchronized void clearAll() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    // Data shared with the other apps of the same signer (see SharedDataService).

    @Nullable
    public String getSharedId(@NonNull Context context) {
        return prefs(context).getString(KEY_SHARED_ID, null);
    }

    public void setSharedId(@NonNull Context context, @NonNull String sharedId) {
        prefs(context).edit().putString(KEY_SHARED_ID, sharedId).apply();
    }

    @Nullable
    public String getSharedIdToken(@NonNull Context context) {
        return prefs(context).getString(KEY_SHARED_ID_TOKEN, null);
    }

    public void setSharedIdToken(@NonNull Context context, @NonNull String sharedIdToken) {
        prefs(context).edit().putString(KEY_SHARED_ID_TOKEN, sharedIdToken).apply();
    }

    @Nullable
    public String getSharedNonce(@NonNull Context context) {
        return prefs(context).getString(KEY_SHARED_NONCE, null);
    }

    public void setSharedNonce(@NonNull Context context, @NonNull String sharedNonce) {
        prefs(context).edit().putString(KEY_SHARED_NONCE, sharedNonce).apply();
    }

    /** The current yid's stored user info as JSON, null when there is none. */
    @Nullable
    public String getSharedUserInfo(@NonNull Context context) {
        String yid = getCurrentYid(context);
        return yid == null ? null : prefs(context).getString(KEY_USER_INFO + yid, null);
    }

    /** Stores the FIDO log list received from another app, as JSON. */
    public void setFidoLogList(@NonNull Context context, @NonNull FidoLogList fidoLogList) {
        prefs(context).edit().putString(KEY_FIDO_LOG_LIST, new Gson().toJson(fidoLogList)).apply();
    }

    /** The stored FIDO log list; empty when none is stored or it is not readable. */
    @NonNull
    public FidoLogList getFidoLogList(@NonNull Context context) {
        FidoLogList list = null;
        try {
            list = new Gson().fromJson(prefs(context).getString(KEY_FIDO_LOG_LIST, null), FidoLogList.class);
        } catch (JsonSyntaxException e) {
            YLog.e(TAG, "fido log list is not readable: " + e.getMessage());
        }
        return list == null ? new FidoLogList() : list;
    }

    @Nullable
    public FidoLogList.FidoLog loadFidoLog(@NonNull Context context, @NonNull String yid) {
        return getFidoLogList(context).getLogs().get(yid);
    }

    public synchronized void saveFidoLog(@NonNull Context context, @NonNull String yid, @NonNull FidoLogList.FidoLog fidoLog) {
        FidoLogList list = getFidoLogList(context);
        list.getLogs().put(yid, fidoLog);
        setFidoLogList(context, list);
    }

    /** Removes every session (yids, tokens, user info); the shared data stays. */
    public synchronized void clearSessionStore(@NonNull Context context) {
        List<String> yids = getYidList(context);
        for (String yid : yids) {
            removeAccount(context, yid);
            removeYidSettings(context, yid);
        }
        prefs(context).edit().remove(KEY_CURRENT_YID).remove(KEY_YID_LIST).apply();
    }

    /** Removes the data shared with the other apps. */
    public void clearSharedTokens(@NonNull Context context) {
        prefs(context).edit().remove(KEY_SHARED_ID).remove(KEY_SHARED_ID_TOKEN)
                .remove(KEY_SHARED_NONCE).remove(KEY_FIDO_LOG_LIST).apply();
    }

    /** The stored value of the web login cookie, null when none is stored. */
    @Nullable
    public String getSessionCookie(@NonNull Context context) {
        return prefs(context).getString(KEY_SESSION_COOKIE, null);
    }

    /** Stores the web login cookie's value and sets it in the WebView cookie store. */
    public void setSessionCookie(@NonNull Context context, @NonNull String sessionCookie) {
        prefs(context).edit().putString(KEY_SESSION_COOKIE, sessionCookie).apply();
        CookieUtil.setLoginCookie(CookieUtil.LOGIN_COOKIE_NAME + "=" + sessionCookie);
    }

    /** Stores the session token sent with the web login cookie. */
    public void setSessionToken(@NonNull Context context, @NonNull String sessionToken) {
        prefs(context).edit().putString(KEY_SESSION_TOKEN, sessionToken).apply();
    }

    /** Forgets the stored web login cookie and session token. */
    public void clearSessionCookie(@NonNull Context context) {
        prefs(context).edit().remove(KEY_SESSION_COOKIE).remove(KEY_SESSION_TOKEN).apply();
    }

    /** The yids whose tokens an update to v2 tokens looks at: every logged-in yid. */
    @NonNull
    public List<String> getUpdateList(@NonNull Context context) {
        return getYidList(context);
    }

    /** Records whether the last update to v2 tokens succeeded. */
    public void saveUpdateResult(@NonNull Context context, boolean success) {
        prefs(context).edit().putBoolean(KEY_LAST_UPDATE_RESULT, success).apply();
    }
}
